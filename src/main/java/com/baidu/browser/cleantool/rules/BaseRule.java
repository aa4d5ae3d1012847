package com.baidu.browser.cleantool.rules;

/**
 * One rule of the clean tool: whether a page (or the moment) calls for the tool, and how often
 * that happened, kept in the clean tool's prefs.
 */
public abstract class BaseRule {

    public abstract boolean isBlocked(String url);

    protected abstract void increaseCount();

    protected abstract void resetCount();

    protected abstract int getCount();
}
