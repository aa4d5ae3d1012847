/*
 * Singleton subclass whose create method builds a new StatReporter on every call.
 */
package com.baidu.browser.stat;

import com.baidu.browser.core.common.util.Singleton;

/**
 * Makes the one StatReporter.
 */
final class ReporterFactory extends Singleton<StatReporter> {
    @Override
    protected StatReporter create() {
        return new StatReporter();
    }
}
