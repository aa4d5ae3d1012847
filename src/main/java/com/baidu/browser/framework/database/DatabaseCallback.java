package com.baidu.browser.framework.database;

/**
 * Told when a database write handed to a DAO has ended.
 */
public interface DatabaseCallback {
    void onComplete(boolean success);
}
