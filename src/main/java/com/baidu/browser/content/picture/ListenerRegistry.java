package com.baidu.browser.content.picture;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/** The picture pages that want to hear when a picture is loaded. */
final class ListenerRegistry {

    private static final ListenerRegistry INSTANCE = new ListenerRegistry();

    final List<UpdateListener> listeners = new CopyOnWriteArrayList<UpdateListener>();

    static ListenerRegistry getInstance() {
        return INSTANCE;
    }

    void notifyUpdated() {
        for (UpdateListener listener : listeners) {
            listener.onPictureUpdated();
        }
    }
}
