/*
 * Holds one entry of the floating window's option menu: its title, description, icon code,
 * preference key and URL. Each setter resolves its value from an option type code or a config
 * string and falls back to a default when the input is unknown or empty. The title, description
 * and option-type defaults depend on CardConfig.isNewsSupported().
 */
package com.baidu.browser.floatwindow;

import android.text.TextUtils;

import com.baidu.browser.homepage.card.CardConfig;
import com.baidu.browser.inteo.R;
import com.baidu.browser.inter.BdApplication;

public final class FloatWindowOption {
    
    int iconRes;
    public String label;
    String prefKey;
    String url;
    String title;
    String description;
    
    public FloatWindowOption() {
        
    }

    /**
     * Picks a string resource for each of the four known types. Any other value gets the news
     * title when news is supported, and a separate string otherwise.
     */
    public final void setTitleByType(int optionType) {
        if (optionType == FloatWindowType.NEWS) {
            this.title = BdApplication.getAppContext().getResources().getString(R.string.rr);
        } else if (optionType == FloatWindowType.SITE) {
            this.title = BdApplication.getAppContext().getResources().getString(R.string.ru);
        } else if (optionType == FloatWindowType.FOOTBALL) {
            this.title = BdApplication.getAppContext().getResources().getString(R.string.ue);
        } else if (optionType == FloatWindowType.MEME) {
            this.title = BdApplication.getAppContext().getResources().getString(R.string.vd);
        } else if (CardConfig.isNewsSupported()) {
            this.title = BdApplication.getAppContext().getResources().getString(R.string.rr);
        } else {
            this.title = BdApplication.getAppContext().getResources().getString(R.string.qv);
        }
    }

    /**
     * A value starting with def: names a string resource, so def:foo is looked up as the string
     * resource foo in the app's own package. Other non-empty values are used as literal text, and
     * null or empty picks a default based on CardConfig.
     */
    public final void setDescription(String optionString) {
        String result = "";
        if (optionString != null && !TextUtils.isEmpty(optionString)) {
            if (optionString.startsWith("def:")) {
                int resId;
                String resIdStr = optionString.substring("def:".length());
                resId = BdApplication.getAppContext().getResources().getIdentifier(resIdStr, "string", BdApplication.getAppContext().getPackageName());
                result = BdApplication.getAppContext().getResources().getString(resId);
            } else {
                result = optionString;
            }
        } else if (CardConfig.isNewsSupported()) {
            result = BdApplication.getAppContext().getResources().getString(R.string.float_win_option_news);
        } else {
            result = BdApplication.getAppContext().getResources().getString(R.string.float_win_option_facebook);
        }
        
        this.description = result;
    }

    /**
     * iconRes receives the type code itself, not a drawable id, and prefKey names the preference
     * for that option. Unknown types map to the news entry when news is supported; otherwise they
     * get the SITE icon with a key of their own.
     */
    public final void setOptionType(int optionType) {
        if (optionType == FloatWindowType.NEWS) {
            this.iconRes = FloatWindowType.NEWS;
            this.prefKey = "float_window_option_news";
        } else if (optionType == FloatWindowType.SITE) {
            this.iconRes = FloatWindowType.SITE;
            this.prefKey = "float_window_option_site";
        } else if (optionType == FloatWindowType.FOOTBALL) {
            this.iconRes = FloatWindowType.FOOTBALL;
            this.prefKey = "float_window_option_football";
        } else if (optionType == FloatWindowType.MEME) {
            this.iconRes = FloatWindowType.MEME;
            this.prefKey = "float_window_option_meme";
        } else if (CardConfig.isNewsSupported()) {
            this.iconRes = FloatWindowType.NEWS;
            this.prefKey = "float_window_option_news";
        } else {
            this.iconRes = FloatWindowType.SITE;
            this.prefKey = "float_window_option_facebook";
        }
    }

    /**
     * Null or empty input falls back to a fixed default URL.
     */
    public final void setUrl(String optionUrl) {
        if (!"".equals(optionUrl) && optionUrl != null) {
            this.url = optionUrl;
        } else {
            this.url = "http://m.facebook.com";
        }
    }
}
