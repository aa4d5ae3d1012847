package com.baidu.browser.core;

/**
 * Marks a class whose names must survive code shrinking (it is found by name at run time).
 */
public interface INoProGuard {
}
