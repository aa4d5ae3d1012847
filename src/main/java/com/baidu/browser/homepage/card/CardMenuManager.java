/*
 * Drives the long-press menu of home-page cards. fillPopMenu builds the entries from a fixed
 * table, filtered by the ids the caller asks for. onMenuItemSelected runs the chosen action on the
 * card whose view tag holds its CardItem and then dismisses the menu. The static helpers
 * updateCardUrl and updateCardTitleAndUrl check edits from the rename and edit dialogs, save them
 * through CardManager, and show a toast when they reject one. appContext is static and overwritten
 * on every getInstance call, so dialogs and toasts use the context passed most recently.
 */
package com.baidu.browser.homepage.card;

import android.content.Context;
import android.text.InputType;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.widget.EditText;

import com.baidu.browser.core.event.EventCenter;
import com.baidu.browser.core.event.EventListener;
import com.baidu.browser.framework.FrameController;
import com.baidu.browser.framework.HistoryManager;
import com.baidu.browser.framework.menu.multi.MultiWindowMenu;
import com.baidu.browser.framework.ui.ConfirmDialog;
import com.baidu.browser.framework.ui.PopMenu;
import com.baidu.browser.framework.ui.PopMenuItem;
import com.baidu.browser.homepage.ActionDialog;
import com.baidu.browser.homepage.HomepageContext;
import com.baidu.browser.homepage.page.HomepageFragment;
import com.baidu.browser.inteo.R;
import com.baidu.browser.inter.BdApplication;
import com.baidu.browser.inter.BrowserActivity;
import com.baidu.browser.skin.SkinUrls;
import com.baidu.browser.util.GlideImageLoader;
import com.baidu.browser.util.UrlUtils;

public final class CardMenuManager implements EventListener {
    private static CardMenuManager instance;
    private static Context appContext;
    /**
     * Built once, on the first fillPopMenu call, and reused after that.
     */
    private MenuItem[] menuItems;

    private CardMenuManager() {
    }

    /**
     * Even when the instance already exists, the given context replaces appContext.
     */
    public static synchronized CardMenuManager getInstance(Context context) {
        appContext = context;
        if (instance == null) {
            instance = new CardMenuManager();
        }
        return instance;
    }

    /**
     * Only that one fixed skin-page address is swapped for the current address from SkinUrls;
     * every other value, including null, is returned unchanged.
     */
    public static String resolveSkinUrl(String url) {
        if (!TextUtils.isEmpty(url) && TextUtils.equals(url, "http://mobile.example/mbrowser/skin/homepage")) {
            return SkinUrls.getSkinPage();
        }
        return url;
    }

    /**
     * Changes only item.title. Returns true without saving when the title is unchanged, and false
     * with a toast when the title is empty or CardManager reports a folder with that name.
     */
    public static boolean updateCardUrl(CardItem item, String newTitle, String oldTitle) {
        boolean success = true;
        if (!TextUtils.isEmpty(newTitle)) {
            String sTitle = newTitle;
            // This check comes first so that keeping the current name is not rejected as an
            // existing folder name.
            if (TextUtils.equals(oldTitle, sTitle)) {
                return true;
            } else if (CardManager.getInstance().folderNameExists(sTitle)) {
                BrowserActivity.showToastFor(appContext.getString(R.string.hu), 0);
                success = false;
            } else {
                item.title = sTitle;
                CardManager.getInstance().updateCard(item, true);
            }
        } else {
            success = false;
            BrowserActivity.showToastFor(appContext.getString(R.string.dh), 0);
        }
        return success;
    }

    /**
     * Returns false with a toast when either field is empty, and saves nothing when both fields
     * are unchanged.
     */
    public static boolean updateCardTitleAndUrl(CardItem item, String newTitle, String newUrl, String oldTitle, String oldUrl, boolean refresh) {
        boolean success = true;
        if (UrlUtils.isEmpty(newTitle) || UrlUtils.isEmpty(newUrl)) {
            success = false;
            BrowserActivity.showToastFor(appContext.getString(R.string.di), 0);
        } else {
            String fUrl;
            fUrl = newUrl;
            boolean titleEqual = TextUtils.equals(oldTitle, newTitle);
            boolean urlEqual = TextUtils.equals(oldUrl, fUrl);
            if (!titleEqual || !urlEqual) {
                if (!titleEqual) {
                    // The title is set before the duplicate-URL check, so a rejected URL still
                    // leaves the new title on the in-memory item.
                    item.title = newTitle;
                }
                if (!urlEqual) {
                    if (CardManager.getInstance().siteCardExists(fUrl)) {
                        BrowserActivity.showToastFor(appContext.getString(R.string.hv), 0);
                        return false;
                    }
                    // The icon fields are cleared so that icon loading derives a new key from the
                    // new URL's host.
                    item.url = fUrl;
                    item.iconKey = "";
                    item.defaultIconUrl = "";
                    item.customIconUrl = null;
                }
                // When refresh is true the item is only changed in memory and not saved here.
                if (!refresh) {
                    CardManager.getInstance().updateCard(item, true);
                }
            }
        }
        return success;
    }

    public final void onMenuItemSelected(View clickCard, int menuId) {
        if (clickCard == null) {
            FrameController.instance.popMenuLayout.dismiss();
            return;
        }
        String url;
        // The card view's tag must be a CardItem. item is dereferenced on the next line, so a null
        // tag throws before any action runs.
        CardItem item = (CardItem) clickCard.getTag();
        boolean inFolder = item.parentId != 0;
        switch (menuId) {
            // Open: loads the card URL, mapping the skin page first.
            case 0:
                url = item.url;
                BrowserActivity.getFrame().showSearchResult(resolveSkinUrl(url), true);
                break;
            case 1:
                MultiWindowMenu.show(BrowserActivity.activityInstance, clickCard, new CardMoveCallback(this, item));
                break;
            // Edit: type 1 cards get a dialog with name and URL fields. Every other type falls
            // through to the rename-only dialog below.
            case 2:
                if (item.type == 1) {
                    View dialogView = LayoutInflater.from(appContext).inflate(R.layout.bw, null);
                    EditText nameField = (EditText) dialogView.findViewById(R.id.name_field);
                    EditText urlField = (EditText) dialogView.findViewById(R.id.url_field);
                    String sTitle = item.title;
                    String fUrl = item.url;
                    boolean fInFolder = item.parentId != 0;
                    nameField.setText(sTitle);
                    if (sTitle != null && sTitle.length() > 0) {
                        nameField.setSelection(sTitle.length());
                    }
                    urlField.setText(fUrl);
                    urlField.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_URI);
                    ConfirmDialog dialog = new ConfirmDialog(appContext);
                    // The original title and URL go to the listeners so the edit helpers can tell
                    // what changed.
                    urlField.setOnKeyListener(new AddUrlKeyListener(this, nameField, urlField, item, sTitle, fUrl, fInFolder, dialog));
                    dialog.setTitle(R.string.d8);
                    dialog.setPositiveBtn(R.string.dl, new AddUrlConfirmListener(this, nameField, urlField, item, sTitle, fUrl, fInFolder));
                    dialog.setNegativeBtn(R.string.ct, new AddUrlCancelListener(this));
                    dialog.apply();
                    dialog.show();
                    dialog.setMyContentView(dialogView);
                    break;
                }
                ConfirmDialog renameDialog = new ConfirmDialog(appContext);
                renameDialog.setTitle(R.string.q5);
                View renameView = LayoutInflater.from(appContext).inflate(R.layout.gq, null);
                String oldTitle = item.title;
                EditText renameField = (EditText) renameView.findViewById(R.id.rename_name);
                renameField.setText(oldTitle);
                if (oldTitle != null && oldTitle.length() > 0) {
                    renameField.setSelection(oldTitle.length());
                }
                renameDialog.setPositiveBtn(R.string.dl, new RenameConfirmListener(this, renameField, item, oldTitle));
                renameDialog.setNegativeBtn(R.string.ct, new RenameCancelListener(this));
                renameField.setOnKeyListener(new RenameKeyListener(this, renameField, item, oldTitle, renameDialog));
                renameDialog.apply();
                renameDialog.show();
                renameDialog.setMyContentView(renameView);
                break;
            // Remove: CardRemoveAnimListener gets the view, item and folder flag and does the data
            // removal after the animation. The toast is shown at once, before the animation ends.
            case 3:
                EventCenter.getInstance().dispatch(1434);
                Animation disAppearAnim = CardConfig.createRemoveAnimation();
                disAppearAnim.setAnimationListener(new CardRemoveAnimListener(this, clickCard, item, inFolder));
                clickCard.startAnimation(disAppearAnim);
                BrowserActivity.showToastFor(appContext.getString(R.string.jm), 0);
                break;
            // Refresh icon: uses the same fallback chain and resolution as loadHomeIcon, then
            // preloads the result. CardIconCallback receives the icon size for this card's type.
            case 4:
                if (item != null) {
                    url = null;
                    if (item != null) {
                        url = item.customIconUrl;
                        String cardUrl;
                        if (!BdSiteIconManager.isHttpUrl(url)) {
                            cardUrl = item.url;
                            if (TextUtils.isEmpty(url)) {
                                url = item.defaultIconUrl;
                            }
                            if (TextUtils.isEmpty(url)) {
                                url = UrlUtils.getHost(cardUrl);
                                item.defaultIconUrl = url;
                            }
                            url = BdSiteIconManager.getInstance().resolveIconUrl(url, cardUrl, false);
                        }
                    }
                    GlideImageLoader.preloadImage(BdApplication.getAppContext(), url, new CardIconCallback(this, CardConfig.getIconSize(CardConfig.getIconType(item)), item));
                    break;
                }
                break;
            // Pushes a new homepage fragment into history. The dispatched event is the one
            // onEventRecieved answers by dismissing the menu.
            case 5:
                HomepageFragment page = HomepageContext.getInstance().fragmentFactory.create(appContext);
                page.onStart();
                HistoryManager.getInstance().add(page);
                EventCenter.getInstance().dispatch(1401);
                break;
            case 6:
                ActionDialog dialog3 = new ActionDialog(BrowserActivity.activityInstance, "", 4, -1, 36870, null);
                dialog3.apply();
                dialog3.show();
                break;
        }
        // Every path except the null-card return reaches this unregister and the dismiss.
        EventCenter.getInstance().unregister(this, 1401);
        FrameController.instance.popMenuLayout.dismiss();
    }

    public final void fillPopMenu(PopMenu menu, int[] targetId) {
        if (this.menuItems == null) {
            // The three arrays are parallel: position i gives the id, title and icon of one entry,
            // so they must stay the same length and aligned.
            int[] menuId = new int[]{0, 1, 4, 2, 3, 5, 6};
            int[] menuTitle = new int[]{R.string.l8, R.string.l7, R.string.p4, R.string.d8, R.string.d3, R.string.hz, R.string.r};
            int[] menuIcon = new int[]{R.drawable.sg, R.drawable.sf, R.drawable.sh, R.drawable.s9, R.drawable.s8, R.drawable.s3, R.drawable.s1};
            this.menuItems = new MenuItem[menuId.length];
            for (int i = 0; i < menuId.length; i++) {
                this.menuItems[i] = new MenuItem(this, menuId[i], menuTitle[i], menuIcon[i]);
            }
        }
        int targetLen = targetId.length;
        int len = this.menuItems.length;
        // Entries come out in table order, not in targetId order. An id repeated in targetId adds
        // its entry again, and ids not in the table are ignored.
        for (int i = 0; i < len; i++) {
            for (int j = 0; j < targetLen; j++) {
                if (this.menuItems[i].id == targetId[j]) {
                    menu.addItem(new PopMenuItem(appContext, this.menuItems[i].icon, this.menuItems[i].title, this.menuItems[i].id));
                }
            }
        }
    }

    @Override
    public final void onEventRecieved(int eventId) {
        // Only event 1401 has an effect: it dismisses the pop menu.
        switch (eventId) {
            case 1401:
                FrameController.instance.popMenuLayout.dismiss();
                return;
            default:
                return;
        }
    }
}
