/*
 * Builds the browser's menu: initMenu fills two MenuPage pages from fixed rows of id, icons and
 * text, filters page two against engine and settings state, and installs the resulting
 * MenuPagerView in the inflated BdMenuBar. This layout is the click listener for every item. A
 * click records a StatReporter event for its id, then passes the id to the MenuListener. Id 25
 * instead builds a PopMenu shown through a BdPopMenuLayout, and its clicks come back through
 * onPopMenuItemClick. onFinishInflate must run before initMenu, and initMenu before
 * updateMenuItem, setMenuItemEnabled or setDownloadMenuListener. Touches that reach the layout
 * itself hide the menu bar.
 */
package com.baidu.browser.framework.menu;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.baidu.browser.channel.ChannelConfig;
import com.baidu.browser.core.ui.BdPopMenuLayout;
import com.baidu.browser.core.ui.ButtonListener;
import com.baidu.browser.core.ui.ButtonSource;
import com.baidu.browser.core.ui.PopMenuClickListener;
import com.baidu.browser.core.ui.SubjectWebViewClient;
import com.baidu.browser.downloads.DownloadManager;
import com.baidu.browser.explorer.ExplorerMode;
import com.baidu.browser.explorer.ExplorerSettings;
import com.baidu.browser.framework.FrameController;
import com.baidu.browser.inteo.R;
import com.baidu.browser.inter.AppPreferences;
import com.baidu.browser.inter.BrowserActivity;
import com.baidu.browser.inter.FlyflowState;
import com.baidu.browser.config.AppConfig;
import com.baidu.browser.config.spdy.SpdySupport;
import com.baidu.browser.settings.SaveTrafficPolicy;
import com.baidu.browser.skin.SkinSettings;
import com.baidu.browser.stat.StatReporter;
import com.baidu.browser.util.BrowserUtils;
import com.baidu.browser.util.VersionUtils;
import com.baidu.browser.webkit.WebCoreManager;

import java.util.ArrayList;

public class BdMenuLayout extends SubjectWebViewClient implements ButtonListener, PopMenuClickListener {

    private Context context;

    /**
     * Set only in onFinishInflate, so it is null until inflation of this layout finishes.
     */
    public BdMenuBar menuBar;

    /**
     * Created only by initMenu when the row with id 7 is built; it is null before that.
     */
    public DownloadMenuItem downloadMenu;

    /**
     * Used to show the settings popup and dismissed on a popup click; it is refreshed from
     * FrameController each time id 25 is clicked.
     */
    private BdPopMenuLayout popMenuLayout;

    private MenuListener menuListener;

    public BdMenuLayout(Context context) {
        this(context, null);
    }

    public BdMenuLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BdMenuLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
    }

    @Override
    protected void onFinishInflate() {
        // The inflated children must include a BdMenuBar with id menubar; any other type makes
        // this cast throw.
        menuBar = (BdMenuBar) findViewById(R.id.menubar);
    }

    /**
     * 初始化菜单
     */
    public final void initMenu() {
        // A new pager is built on every call, and the closing setContentView replaces any earlier
        // pager, so calling initMenu twice leaves only the second menu.
        MenuPagerView pagerView = new MenuPagerView(context);
        BdMenuItem menuItem;
        MenuPage page;

        WebCoreManager.getInstance();
        // All three conditions must hold: engine supported, installed at the configured path, and
        // enabled in config.
        boolean isZeusInstalled = WebCoreManager.isZeusSupported()
                && SpdySupport.isInstalled(AppConfig.getInstance().t5Config.installPath)
                && AppConfig.getInstance().t5Config.isEnabled();

        new StringBuilder("zeusPlugin installZeusAndLoadIt initMenu : ")
        .append(SpdySupport.isInstalled(AppConfig.getInstance().t5Config.installPath) ? "isZeusInstalled true" : "isZeusInstalled false")
        .append(AppConfig.getInstance().t5Config.isEnabled() ? "isZeusEnabled true" : "isZeusInstalled false");

        page = new MenuPage(context);
        page.setTitle(context.getResources().getString(R.string.j_));
        pagerView.addPage(page);
        // The first page's title tab starts selected.
        page.titleTab.setSelect();
        
        // Each row is {item id, icon, second icon or 0, text}, and rows are added in this order.
        int[][] dataPage1 = new int[][] {
                {1, R.drawable.u_, 0, R.string.il },
                {15, R.drawable.ux, R.drawable.ux, R.string.jb },
                {4, R.drawable.uq, 0, R.string.j8 },
                {6, R.drawable.ul, 0, R.string.j4 },
                {5, R.drawable.u4, 0, R.string.ii },
                {7, R.drawable.u5, 0, R.string.gg },
                {12, R.drawable.uu, 0, R.string.j7 },
                {8, R.drawable.u8, 0, R.string.ik }
        };
        for (int j = 0; j < dataPage1.length; j++) {
            // Id 7 is built as a DownloadMenuItem and kept in downloadMenu so later calls can
            // reach it; its task flag comes from the download manager's running tasks.
            if (dataPage1[j][0] == 7) {
                downloadMenu = new DownloadMenuItem(context);
                menuItem = downloadMenu;
                downloadMenu.setHasTask(DownloadManager.getInstance().hasRunningTask());
            } else {
                menuItem = new BdMenuItem(context);
            }

            // Id 15 shows its tip according to SkinSettings.showNightTip.
            if (dataPage1[j][0] == 15) {
                MenuTipManager.getInstance();
                menuItem.setShowTip(SkinSettings.getInstance().showNightTip);
            }

            menuItem.setId(dataPage1[j][0]);
            menuItem.setEventListener(this);
            menuItem.setIcon(dataPage1[j][1], dataPage1[j][2]);
            menuItem.setText(context.getString(dataPage1[j][3]));

            //下载提示
            if (dataPage1[j][0] == 7) {
                DownloadMenuItem uiItem = (DownloadMenuItem) menuItem;
                // Reads the state from the toolbar's menu button, so the frame, its view and the
                // toolbar must already exist when initMenu runs.
                int state = BrowserActivity.getFrame().frameView.toolbar.menuButton.downloadState;
                if (state == 2) {
                    DownloadMenuItem.hintState = DownloadHint.ANIMATING;
                } else if (state == 1) {
                    DownloadMenuItem.hintState = DownloadHint.DOWNLOADING;
                } else {
                    // When hintCount is non-zero the existing static hintState is kept, so an
                    // earlier hint survives a rebuild of the menu.
                    if (DownloadMenuItem.hintCount == 0)
                        DownloadMenuItem.hintState = DownloadHint.NONE;
                }
                uiItem.updateHint();
            }
            page.addView(menuItem);
        }

        // Same row layout as page one; rows may be skipped or replaced by the filters below.
        int[][] dataPage2 = new int[][] {
                {11, R.drawable.uf, 0, R.string.iv },
                {3, R.drawable.ug, 0, R.string.ix },
                {2, R.drawable.uc, 0, R.string.io },
                {27, R.drawable.uw, 0, R.string.ih },
                {23, R.drawable.up, 0, R.string.j6 },
                {14, R.drawable.menu_zeus, 0, R.string.menu_down_zeus },
                {9, R.drawable.um, 0, R.string.ir },
                {19, R.drawable.ua, 0, R.string.im },
                {25, R.drawable.ud, 0, R.string.df }
        };

        boolean showSettings = false;
        page = new MenuPage(context);
        page.setTitle(context.getResources().getString(R.string.ja));
        pagerView.addPage(page);
        for (int i = 0; i < dataPage2.length; i++) {
            if (dataPage2[i][0] == 22 && !isZeusInstalled) {
                continue;
            }
            if (ChannelConfig.getChannelType() == 2 && dataPage2[i][0] == 99) {
                continue;
            }
            // Id 14 needs the download to be allowed, the engine not installed, and a core name
            // other than "j2"; if any of these fails, the row is dropped.
            if (dataPage2[i][0] == 14 && !BrowserUtils.isZeusDownloadAllowed()) {
                continue;
            }
            // 内核下载项只在未安装zeus且内核不是j2时展示
            if (dataPage2[i][0] == 14 && (isZeusInstalled
                    || WebCoreManager.getInstance().getCoreName().equals("j2"))) {
                continue;
            }
            // showSettings is only set when id 14 survives, and because 14 comes before 9 in the
            // table, row 9 is then skipped. If 9 were moved above 14 it would no longer be
            // dropped.
            if (dataPage2[i][0] == 14) {
                showSettings = true;
            }
            if (showSettings && dataPage2[i][0] == 9) {
                continue;
            }

            // With traffic saving on, row 3 is replaced by a new item with id 26, so callers
            // looking up id 3 will not find it.
            if (dataPage2[i][0] == 3 && SaveTrafficPolicy.getInstance().isEnabled()) {
                // 省流量模式
                menuItem = new BdMenuItem(context);
                menuItem.setId(26);
                menuItem.setEventListener(this);
                int trafficLevel = ExplorerSettings.getInstance().trafficLevel;
                // The icon depends on the stored traffic level compared with the ExplorerMode
                // levels minus one; the first branch also needs the engine installed, otherwise
                // the level falls through to the later checks.
                if (trafficLevel == ExplorerMode.ZEUS_LEVEL - 1 && isZeusInstalled) {
                    menuItem.setIcon(R.drawable.uz, 0);
                } else if (trafficLevel == ExplorerMode.BASIC_LEVEL - 1) {
                    menuItem.setIcon(R.drawable.ug, 0);
                } else {
                    menuItem.setIcon(R.drawable.v0, 0);
                }
                menuItem.setText(context.getString(R.string.v8));
            } else {
                menuItem = new BdMenuItem(context);
                if (dataPage2[i][0] == 3) {
                    // The icon is written into the local table, which is rebuilt on every call, so
                    // the change lasts only for this build.
                    if (ExplorerSettings.getInstance().originMode) {
                        dataPage2[i][1] = R.drawable.ug;
                    } else {
                        dataPage2[i][1] = R.drawable.uh;
                    }
                } else if (dataPage2[i][0] == 2) { // 电脑版模式
                    // Item 2 is disabled when the current tab has state 0. Each link is
                    // null-checked, so with no frame or tab the item stays enabled.
                    if (BrowserActivity.getFrame() != null
                            && BrowserActivity.getFrame().currentTab != null
                            && BrowserActivity.getFrame().currentTab
                            .state == 0) {
                        // Left enabled when the frame or the current tab is missing, because every
                        // link is null-checked.
                        menuItem.setEnabled(false);
                    }
                }

                menuItem.setId(dataPage2[i][0]);
                menuItem.setEventListener(this);
                menuItem.setIcon(dataPage2[i][1], dataPage2[i][2]);
                menuItem.setText(context.getString(dataPage2[i][3]));

                // 版本更新提示
                if (dataPage2[i][0] == 27) {
                    AppPreferences appPref = AppPreferences.getInstance();
                    if (appPref != null) {
                        appPref.open();
                        int currentVerCode = VersionUtils.getVersionCode();
                        int upVerCode = appPref.getInt(
                                "version_config_update_vercode",
                                currentVerCode);
                        appPref.close();
                        menuItem.setShowTip(upVerCode > currentVerCode);
                    }
                }
            }
            page.addView(menuItem);
        }

        // Installing the pager makes it the bar's contentView, which the lookup methods below cast
        // to MenuPagerView.
        menuBar.setContentView(pagerView);
    }

    /**
     * 设置状态
     * 
     * @param id 操作ID
     * @param icon ICON
     * @param text 文本
     */
    public final void updateMenuItem(int id, int icon, int text) {
        // Needs initMenu to have run, since contentView must be a MenuPagerView; an id with no
        // item is ignored.
        BdMenuItem menuItem = ((MenuPagerView) menuBar.contentView).findItemById(id);
        if (menuItem != null) {
            menuItem.setIcon(icon);
            menuItem.setText(text);
        }
    }

    @Override
    public void onButtonClicked(ButtonSource bs) {
        // Without a MenuListener, nothing happens: no stat is recorded, no popup opens, and the
        // download hint is left unchanged.
        if (menuListener != null) {
            int id = bs.getId();
            switch (id) {
            case 1:
                StatReporter.getInstance();
                StatReporter.track("050101-2", new String[0]);
                break;
            case 2:
                int desktopModeValue = FlyflowState.desktopMode ? 1 : 0;
                StatReporter.getInstance();
                StatReporter.track("050103-3", String.valueOf(desktopModeValue));
                break;
            case 3:
                // Unlike ids 2, 10 and 11, this reports 1 when the flag is false and 0 when it is
                // true.
                int originModeEnabled = ExplorerSettings.getInstance().originMode ? 0 : 1;
                StatReporter.getInstance();
                StatReporter.track("050124-3", String.valueOf(originModeEnabled));
                break;
            case 4:
                StatReporter.getInstance();
                StatReporter.track("050116-2", new String[0]);
                break;
            case 5:
                StatReporter.getInstance();
                StatReporter.track("050105-3", "0");
                break;
            case 6:
                StatReporter.getInstance();
                StatReporter.track("050104-2", new String[0]);
                break;
            case 7:
                // Opening downloads clears the download manager's new-task flag before the
                // listener runs.
                DownloadManager.getInstance().hasNewTask = false;
                StatReporter.getInstance();
                StatReporter.track("050107-2", new String[0]);
                break;
            case 8:
                StatReporter.getInstance();
                StatReporter.track("050108-2", new String[0]);
                break;
            case 9:
                StatReporter.getInstance();
                StatReporter.track("050114-3", String.valueOf(AppPreferences.getInstance().proxyMode));
                break;
            case 10:
                int smartModeValue = ExplorerSettings.getInstance().smartMode ? 1 : 0;
                StatReporter.getInstance();
                StatReporter.track("050121-2", String.valueOf(smartModeValue));
                break;
            case 11:
                int noImageValue = ExplorerSettings.getInstance().noImageMode ? 1 : 0;
                StatReporter.getInstance();
                StatReporter.track("050112-3", String.valueOf(noImageValue));
                break;
            case 12:
                StatReporter.getInstance();
                StatReporter.track("050111-2", new String[0]);
                break;
            case 13:
                StatReporter.getInstance();
                StatReporter.track("050123-2", new String[0]);
                break;
            case 14:
                StatReporter.getInstance();
                StatReporter.track("050131-2", new String[0]);
                break;
            case 15:
                StatReporter.getInstance();
                StatReporter.track("050106-2", new String[0]);
                break;
            case 19:
                StatReporter.getInstance();
                StatReporter.track("050113-2", new String[0]);
                break;
            case 20:
                StatReporter.getInstance();
                StatReporter.track("050125-2", new String[0]);
                break;
            case 23:
                StatReporter.getInstance();
                StatReporter.track("050115-2", new String[0]);
                break;
                // 设置
            case 25:
                // These arrays run in parallel by index: entry i of namesId, btnIds and iconIds,
                // together with enabled and showTip, forms one popup item, and the loop runs
                // namesId.length times.
                int[] namesId = new int[]{ R.string.ir, R.string.sl, R.string.iy,
                        R.string.j9, R.string.ig };
                int[] btnIds = new int[] { 9, 10, 98, 13, 20 };
                int[] iconIds = new int[] { R.drawable.um, R.drawable.ur,
                        R.drawable.ui, R.drawable.uv, R.drawable.u3 };
                // Only the fourth entry, for id 13, can be disabled; it is enabled when a frame
                // exists and its current tab's state is not 0.
                boolean[] enabled = new boolean[] {
                        true,
                        true,
                        true,
                        BrowserActivity.getFrame() != null
                        && BrowserActivity.getFrame().currentTab
                        .state != 0, true, true };
                // The second entry, for id 10, is switched on when smart mode is on.
                boolean[] showTip = new boolean[] {
                        false,
                        ExplorerSettings.getInstance().smartMode,
                        false, false, false, false };

                boolean isTouchPad = false;
                WebCoreManager.getInstance();
                isTouchPad = WebCoreManager.isZeusSupported()
                        && SpdySupport.isInstalled(AppConfig.getInstance().t5Config.installPath)
                        && AppConfig.getInstance().t5Config.isEnabled();

                // This reduces to the engine check or a core name of "j2"; either one removes
                // popup item 9.
                boolean notShowProxy = isTouchPad
                        || (!isTouchPad && WebCoreManager.getInstance().getCoreName()
                                .equals("j2"));

                ArrayList<PopMenuItemData> menuBuilder = new ArrayList<PopMenuItemData>();

                for (int i = 0; i < namesId.length; i++) {
                    // All other ids are always added; only id 9 can be filtered, so the popup has
                    // four or five items.
                    if (!(btnIds[i] == 9 && notShowProxy)) {
                        PopMenuItemData itemBuilder = new PopMenuItemData(namesId[i], btnIds[i],
                                iconIds[i], enabled[i], showTip[i]);
                        menuBuilder.add(itemBuilder);
                    }
                }

                com.baidu.browser.framework.ui.PopMenu newPopMenu = new com.baidu.browser.framework.ui.PopMenu(
                        context);
                newPopMenu.setPopMenuClickListener(this);
                for (int i = 0; i < menuBuilder.size(); i++) {
                    PopMenuItemData item = menuBuilder.get(i);
                    com.baidu.browser.framework.ui.PopMenuItem popItem = new com.baidu.browser.framework.ui.PopMenuItem(
                            context, item.iconId, item.textId, item.itemId);
                    popItem.setEnabled(item.enabled);
                    popItem.setIsOn(item.on);
                    newPopMenu.addItem(popItem);
                }

                // The layout is taken from FrameController when it has one; otherwise the
                // previously set layout is kept.
                if (FrameController.instance != null
                        && FrameController.instance.popMenuLayout != null) {
                    setPopMenuLayout(FrameController.instance.popMenuLayout);
                }

                // With no layout the popup is never shown, but the stat below is still recorded
                // and the listener still receives id 25.
                if (popMenuLayout != null) {
                    popMenuLayout.show(newPopMenu);
                }

                StatReporter.getInstance();
                StatReporter.track("050118-2", new String[0]);
                break;
                // 进入省流量模式
            case 26:
                StatReporter.getInstance();
                StatReporter.track("050132-2", new String[0]);
                break;
            case 27:
                // Reports "1" only when a stored update version is greater than the current one,
                // using the same lookup as the tip in initMenu.
                String verDetailPara = "0";
                AppPreferences appPref = AppPreferences.getInstance();
                if (appPref != null) {
                    appPref.open();
                    int currentVerCode = VersionUtils.getVersionCode();
                    int upVerCode = appPref.getInt(
                            "version_config_update_vercode",
                            currentVerCode);
                    appPref.close();
                    verDetailPara = upVerCode > currentVerCode ? "1" : "0";
                }

                StatReporter.getInstance();
                StatReporter.track("050119-3", verDetailPara);
                break;
            case 98:
                StatReporter.getInstance();
                StatReporter.track("050122-2", new String[0]);
                break;
            case 99:
                StatReporter.getInstance();
                StatReporter.track("050117-2", new String[0]);
                break;
            default:
                break;
            }
            // Every id reaches the listener after its stat, including ids with no case.
            menuListener.onMenuItemClick(id);
            if (bs instanceof DownloadMenuItem) {
                DownloadMenuItem downloadBtn = (DownloadMenuItem) bs;
                // A FINISHED hint resets the hint count and asks the frame view to refresh; any
                // exception from that refresh is swallowed, so the reset below still runs.
                if (DownloadMenuItem.hintState == DownloadHint.FINISHED) {
                    DownloadMenuItem.hintCount = 0;
                    try {
                        FrameController.instance.frameView.refreshDownloadState();
                    } catch (Exception e) {
                    }
                }
                // Any click on the download item clears its hint and refreshes hasTask from the
                // download manager.
                DownloadMenuItem.hintState = DownloadHint.NONE;
                downloadBtn.updateHint();
                downloadBtn.hasTask = DownloadManager
                        .getInstance().hasRunningTask();
            }
        }
    }

    @Override
    public void onButtonLongPressed(ButtonSource bs, MotionEvent e) {
    }

    @Override
    public void onPopMenuItemClick(int position, int itemId) {
        // The popup only exists after id 25 was handled in onButtonClicked, which needs a
        // MenuListener, so both fields used here are set by then.
        popMenuLayout.dismiss();
        switch (itemId) {
        case 3:
            int originModeEnabled = ExplorerSettings.getInstance().originMode ? 0 : 1;
            StatReporter.getInstance();
            StatReporter.track("050124-3", String.valueOf(originModeEnabled));
            break;
        case 9:
            StatReporter.getInstance();
            StatReporter.track("050114-3", String.valueOf(AppPreferences.getInstance().proxyMode));
            break;
        case 10:
            int smartModeValue = ExplorerSettings.getInstance().smartMode ? 1 : 0;
            StatReporter.getInstance();
            StatReporter.track("050121-2", String.valueOf(smartModeValue));
            break;
        case 13:
            StatReporter.getInstance();
            StatReporter.track("050123-2", new String[0]);
            break;
        case 19:
            StatReporter.getInstance();
            StatReporter.track("050113-2", new String[0]);
            break;
        case 20:
            StatReporter.getInstance();
            StatReporter.track("050125-2", new String[0]);
            break;
        case 98:
            StatReporter.getInstance();
            StatReporter.track("050122-2", new String[0]);
            break;
        default:
            break;
        }
        // Popup ids are passed to the same listener as menu-bar ids, so the listener handles both
        // through one method.
        menuListener.onMenuItemClick(itemId);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
        case MotionEvent.ACTION_DOWN:
            // Only ACTION_DOWN hides the bar, with animation, and nothing happens when no frame
            // exists.
            if (BrowserActivity.getFrame() != null) {
                BrowserActivity.getFrame().hideMenuBar(true);
            }
            break;
        default:
            break;
        }
        // Returning true keeps the rest of the gesture here, so views below this layout receive
        // none of it.
        return true; // 消耗掉所有事件
    }

    /**
     * 设置下载监听器
     * 
     * @param listener {@link DownloadMenuListener}
     */
    public void setDownloadMenuListener(DownloadMenuListener listener) {
        // Needs initMenu to have created the download item first; before that, downloadMenu is
        // null.
        downloadMenu.setListener(listener);
    }

    /**
     * 设置状态
     * 
     * @param id 操作ID
     * @param enabled 是否可用
     */
    public void setMenuItemEnabled(int id, boolean enabled) {
        // Same lookup as updateMenuItem, with the same precondition and the same silent skip for
        // unknown ids.
        BdMenuItem menuItem = ((MenuPagerView) menuBar.contentView).findItemById(id);
        if (menuItem != null) {
            menuItem.setEnabled(enabled);
        }
    }

    /**
     * 设置菜单监听器
     * 
     * @param listener {@link MenuListener}
     */
    public void setMenuListener(MenuListener listener) {
        menuListener = listener;
    }

    /**
     * 设置弹出
     * 
     * @param popMenuLayout {@link BdPopMenuLayout}
     */
    public void setPopMenuLayout(BdPopMenuLayout popMenuLayout) {
        this.popMenuLayout = popMenuLayout;
    }

}
