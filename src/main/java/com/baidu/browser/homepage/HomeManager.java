package com.baidu.browser.homepage;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import com.baidu.browser.framework.FrameController;
import com.baidu.browser.homepage.card.CardItem;
import com.baidu.browser.homepage.card.CardManager;
import com.baidu.browser.util.DeviceInfo;
import com.baidu.global.util.task.TaskExecutor;

import java.util.List;
import java.util.concurrent.Callable;

/**
 * Builds the home screen and puts it into the browser frame: the home view is made once
 * (preload), its cards are read in the background (loadData) and it becomes the frame's home
 * view (attach). init does what of this has not been done yet.
 */
public final class HomeManager {

    public static HomeManager instance;

    /** The context the home screen is made in. */
    public final Context homeContext;

    private HomeView homeView;

    private boolean dataLoaded;

    private boolean attached;

    /** The home screen shown, as last saved ("last_home_page_screen_4.0"). */
    private final int currentScreen;

    public HomeManager(Context homeContext) {
        this.homeContext = homeContext;
        currentScreen = HomePreferences.getInstance().getInt("last_home_page_screen_4.0", 0);
    }

    public static synchronized HomeManager getInstance() {
        if (instance == null) {
            instance = new HomeManager(DeviceInfo.context());
        }
        return instance;
    }

    /** The home view, made with the context on first use. */
    public View getHomeView(Context context) {
        if (homeView == null) {
            homeView = new HomeView(context != null ? context
                    : homeContext != null ? homeContext : DeviceInfo.context());
        }
        return homeView;
    }

    /** Makes the home view before it is needed. */
    public void preload(Activity activity) {
        getHomeView(activity);
    }

    /**
     * Reads the home page's cards in the background (the card store puts in the bundled ones on
     * first use) and shows them in the home view.
     */
    public void loadData() {
        dataLoaded = true;
        TaskExecutor.execute(new Callable<List<CardItem>>() {
            @Override
            public List<CardItem> call() {
                return CardManager.getInstance().loadCards();
            }
        }).then(new TaskExecutor.Callback<List<CardItem>>() {
            @Override
            public void onResult(List<CardItem> cards) {
                ((HomeView) getHomeView(homeContext)).setCards(cards);
            }
        }, TaskExecutor.mainExecutor);
    }

    /** Makes the home view the frame's home view, and shows it when the tab is at home. */
    public void attach(Activity activity) {
        FrameController frame = FrameController.instance;
        if (frame == null) {
            return;
        }
        attached = true;
        frame.homeView = getHomeView(activity);
        if (frame.currentTab != null && frame.currentTab.state == 0) {
            frame.backToHome();
        }
    }

    /** Makes, fills and attaches the home view, as far as that is not done yet. */
    public void init() {
        FrameController frame = FrameController.instance;
        Activity activity = frame != null ? frame.activity : null;
        getHomeView(activity);
        if (!dataLoaded) {
            loadData();
        }
        if (!attached) {
            attach(activity);
        }
    }

    /** Opens a link of the home content in the browser. */
    public static void openUrl(String url) {
        if (FrameController.instance != null) {
            FrameController.instance.openUrl(url);
        }
    }

    public int getCurrentScreen() {
        return currentScreen;
    }
}
