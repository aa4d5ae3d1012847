package com.baidu.browser.content.news;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Tells the news screens that are open when news items changed.
 */
public final class NewsDataHub {

    private static NewsDataHub instance;

    /** The listeners of the open screens; they add and remove themselves. */
    public final List<DataChangeListener> listeners = new CopyOnWriteArrayList<DataChangeListener>();

    private NewsDataHub() {
    }

    public static synchronized NewsDataHub getInstance() {
        if (instance == null) {
            instance = new NewsDataHub();
        }
        return instance;
    }

    /** Tells every listener; call on the main thread. */
    public void notifyChanged() {
        for (DataChangeListener listener : listeners) {
            listener.onDataChanged();
        }
    }
}
