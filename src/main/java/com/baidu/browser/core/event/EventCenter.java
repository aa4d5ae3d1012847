package com.baidu.browser.core.event;

import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The app's event bus: listeners register for numeric event ids, and a dispatched id reaches each
 * of its listeners on the main thread, in the order they registered.
 */
public final class EventCenter {
    private static final EventCenter INSTANCE = new EventCenter();

    private final Map<Integer, List<EventListener>> listeners = new HashMap<>();
    private Handler mainHandler;

    private EventCenter() {
    }

    public static EventCenter getInstance() {
        return INSTANCE;
    }

    /**
     * Adds listener for eventId; registering the same pair twice has no further effect.
     */
    public synchronized void register(EventListener listener, int eventId) {
        List<EventListener> list = listeners.get(eventId);
        if (list == null) {
            list = new ArrayList<>();
            listeners.put(eventId, list);
        }
        if (!list.contains(listener)) {
            list.add(listener);
        }
    }

    public synchronized void unregister(EventListener listener, int eventId) {
        List<EventListener> list = listeners.get(eventId);
        if (list != null) {
            list.remove(listener);
        }
    }

    /**
     * Delivers eventId to its listeners: right away when called on the main thread, else posted
     * to it.
     */
    public void dispatch(final int eventId) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            deliver(eventId);
            return;
        }
        synchronized (this) {
            if (mainHandler == null) {
                mainHandler = new Handler(Looper.getMainLooper());
            }
        }
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                deliver(eventId);
            }
        });
    }

    private void deliver(int eventId) {
        List<EventListener> targets;
        synchronized (this) {
            List<EventListener> list = listeners.get(eventId);
            if (list == null) {
                return;
            }
            // A copy, so a listener may register or unregister while it handles the event.
            targets = new ArrayList<>(list);
        }
        for (EventListener listener : targets) {
            listener.onEventRecieved(eventId);
        }
    }
}
