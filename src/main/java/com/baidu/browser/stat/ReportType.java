package com.baidu.browser.stat;

/**
 * Kind of report the stat packets belong to: those of a start until its page view went out, then
 * the normal ones.
 */
public enum ReportType {
    START,
    NORMAL
}
