package com.baidu.browser.cleantool;

import android.graphics.Color;
import android.widget.TextView;

import com.baidu.browser.cleantool.rules.BaseRule;
import com.baidu.browser.cleantool.rules.NightTimeRule;
import com.baidu.browser.cleantool.rules.UrlBlockRule;
import com.baidu.browser.inteo.R;
import com.baidu.browser.util.DeviceInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * The clean tool: its button (shown over the browser by CleanToolFloatWindowService2, hidden
 * while the splash animates) and its rules.
 */
public final class CleanToolManager {

    private static CleanToolManager instance;

    /** The clean tool's button. */
    public final TextView toolView;

    /** The rules that tell when a page or the moment calls for the tool. */
    public final List<BaseRule> rules = new ArrayList<BaseRule>();

    private CleanToolManager() {
        toolView = new TextView(DeviceInfo.context());
        toolView.setText(R.string.clean_tool);
        toolView.setTextColor(Color.WHITE);
        toolView.setBackgroundColor(0xCC2F80ED);
        toolView.setPadding(16, 8, 16, 8);
        rules.add(new NightTimeRule());
        rules.add(new UrlBlockRule());
    }

    public static synchronized CleanToolManager getInstance() {
        if (instance == null) {
            instance = new CleanToolManager();
        }
        return instance;
    }
}
