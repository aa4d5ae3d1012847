package com.baidu.browser.core.event;

/**
 * Receives the events it registered for with {@link EventCenter}, on the main thread.
 */
public interface EventListener {

    void onEventRecieved(int eventId);
}
