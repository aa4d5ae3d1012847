package com.baidu.browser.task;

/**
 * Carries a value from one step of a task chain to a later one.
 */
public final class ResultHolder<T> {
    public volatile T value;
}
