package com.baidu.global.util.task;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.FutureTask;

/**
 * Runs work off the main thread on one shared pool. A task's result can be handed on with
 * {@link Task#then}, on an executor of the caller's choice (often {@link #mainExecutor}).
 */
public final class TaskExecutor {

    /** The shared background pool. */
    public static final ExecutorService executor = Executors.newCachedThreadPool();

    /** Runs each command on the main (UI) thread. */
    public static final Executor mainExecutor = new Executor() {
        private final Handler handler = new Handler(Looper.getMainLooper());

        @Override
        public void execute(Runnable command) {
            handler.post(command);
        }
    };

    private TaskExecutor() {
    }

    public static <T> Task<T> execute(Callable<T> callable) {
        Task<T> task = new Task<T>(callable);
        executor.execute(task);
        return task;
    }

    public static Task<Void> execute(Runnable runnable) {
        return execute(new RunnableCallable(runnable));
    }

    /** Receives a task's result; null when the work threw. */
    public interface Callback<T> {
        void onResult(T result);
    }

    /**
     * One piece of work; the callbacks given to then() run once it is done, also when they are
     * added after that.
     */
    public static final class Task<T> extends FutureTask<T> {
        private final List<Runnable> pending = new ArrayList<Runnable>();
        private boolean finished;

        Task(Callable<T> callable) {
            super(callable);
        }

        public Task<T> then(final Callback<T> callback, Executor executor) {
            Runnable delivery = new Runnable() {
                @Override
                public void run() {
                    callback.onResult(result());
                }
            };
            synchronized (pending) {
                if (!finished) {
                    pending.add(new Delivery(delivery, executor));
                    return this;
                }
            }
            executor.execute(delivery);
            return this;
        }

        @Override
        protected void done() {
            List<Runnable> deliveries;
            synchronized (pending) {
                finished = true;
                deliveries = new ArrayList<Runnable>(pending);
                pending.clear();
            }
            for (Runnable delivery : deliveries) {
                delivery.run();
            }
        }

        private T result() {
            try {
                return get();
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            } catch (ExecutionException e) {
                Log.w("TaskExecutor", "task failed", e.getCause());
            } catch (RuntimeException e) {
                Log.w("TaskExecutor", "task cancelled", e);
            }
            return null;
        }
    }

    /** Hands a delivery to its executor. */
    private static final class Delivery implements Runnable {
        private final Runnable delivery;
        private final Executor executor;

        Delivery(Runnable delivery, Executor executor) {
            this.delivery = delivery;
            this.executor = executor;
        }

        @Override
        public void run() {
            executor.execute(delivery);
        }
    }

    /** Runs a Runnable as a task with no result. */
    private static final class RunnableCallable implements Callable<Void> {
        private final Runnable runnable;

        RunnableCallable(Runnable runnable) {
            this.runnable = runnable;
        }

        @Override
        public Void call() {
            runnable.run();
            return null;
        }
    }
}
