package com.baidu.browser.homepage;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import com.baidu.browser.homepage.page.HomepageFragment;

/**
 * What the home page's parts share: the app context they were started with and the home view.
 */
public final class HomepageContext {

    private static HomepageContext instance;

    public Context context;

    /** Makes the home pages the card menus open. */
    public final HomepageFragment.Factory fragmentFactory = new HomepageFragment.Factory();

    private HomepageContext() {
    }

    public static synchronized HomepageContext getInstance() {
        if (instance == null) {
            instance = new HomepageContext();
        }
        return instance;
    }

    /** Keeps the app context, once. */
    public void init(Context appContext) {
        if (context == null) {
            context = appContext;
        }
    }

    /** The home view (see HomeManager), made for the activity when there is none yet. */
    public View getView(Activity activity) {
        return HomeManager.getInstance().getHomeView(activity);
    }
}
