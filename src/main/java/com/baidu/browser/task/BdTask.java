package com.baidu.browser.task;

import com.baidu.global.util.task.TaskExecutor;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.Executor;

/**
 * A unit of work whose outcome (a result or an error) later steps can follow, each step on the
 * executor it names: onSuccess runs only after a success and passes an error on, continueWith
 * always runs.
 */
public final class BdTask<T> {

    /** Runs steps on the main thread. */
    public static final Executor UI_THREAD_EXECUTOR = TaskExecutor.mainExecutor;

    /** Runs steps on the shared background pool. */
    public static final Executor BACKGROUND_EXECUTOR = TaskExecutor.executor;

    /** A step that follows a task and gives the next task's result. */
    public interface Continuation<T, R> {
        R then(BdTask<T> task) throws Exception;
    }

    private final List<Runnable> followers = new ArrayList<Runnable>();
    private boolean completed;
    private T result;
    private Exception error;

    public static <T> BdTask<T> call(final Callable<T> callable, Executor executor) {
        final BdTask<T> task = new BdTask<T>();
        executor.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    task.complete(callable.call(), null);
                } catch (Exception e) {
                    task.complete(null, e);
                }
            }
        });
        return task;
    }

    public static <T> BdTask<T> callInBackground(Callable<T> callable) {
        return call(callable, BACKGROUND_EXECUTOR);
    }

    public T getResult() {
        return result;
    }

    public Exception getError() {
        return error;
    }

    public boolean isFaulted() {
        return error != null;
    }

    /** Runs the step after this task, whatever its outcome. */
    public <R> BdTask<R> continueWith(final Continuation<T, R> continuation, final Executor executor) {
        final BdTask<R> next = new BdTask<R>();
        follow(new Runnable() {
            @Override
            public void run() {
                executor.execute(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            next.complete(continuation.then(BdTask.this), null);
                        } catch (Exception e) {
                            next.complete(null, e);
                        }
                    }
                });
            }
        });
        return next;
    }

    /** Runs the step only when this task succeeded; an error is handed on unchanged. */
    public <R> BdTask<R> onSuccess(final Continuation<T, R> continuation, Executor executor) {
        return continueWith(new Continuation<T, R>() {
            @Override
            public R then(BdTask<T> task) throws Exception {
                if (task.isFaulted()) {
                    throw task.getError();
                }
                return continuation.then(task);
            }
        }, executor);
    }

    private void follow(Runnable follower) {
        synchronized (followers) {
            if (!completed) {
                followers.add(follower);
                return;
            }
        }
        follower.run();
    }

    private void complete(T value, Exception e) {
        List<Runnable> ready;
        synchronized (followers) {
            result = value;
            error = e;
            completed = true;
            ready = new ArrayList<Runnable>(followers);
            followers.clear();
        }
        for (Runnable follower : ready) {
            follower.run();
        }
    }
}
