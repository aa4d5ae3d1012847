package com.baidu.browser.core.common.util;

/**
 * Holds one lazily made instance: the first {@link #get()} makes it with {@link #create()}, and
 * every later call returns that same instance.
 */
public abstract class Singleton<T> {
    private volatile T instance;

    protected abstract T create();

    public final T get() {
        T result = instance;
        if (result == null) {
            synchronized (this) {
                result = instance;
                if (result == null) {
                    result = create();
                    instance = result;
                }
            }
        }
        return result;
    }
}
