/*
 * Singleton subclass whose create method builds a new BehaviorTracker, passing a zero byte, on
 * every call.
 */
package com.baidu.browser.stat;

import com.baidu.browser.core.common.util.Singleton;

/**
 * Makes the one BehaviorTracker.
 */
final class TrackerFactory extends Singleton<BehaviorTracker> {
    @Override
    protected BehaviorTracker create() {
        return new BehaviorTracker((byte) 0);
    }
}
