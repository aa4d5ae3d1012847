package com.baidu.browser.core.widget;

import android.widget.BaseAdapter;

/**
 * Base of the app's list adapters.
 */
public abstract class BaseListAdapter extends BaseAdapter {
}
