/*
 * Runnable that UpdateManager posts to the UI thread when a finished package of the expected size
 * is already on disk, offering to install it. It closes the loading dialog and shows a confirm
 * dialog with the install text and icon. It then turns on the menu's tip dot. When forceUpdate
 * equals "y", a key listener is attached and the cancel button is left out. The call in
 * UpdateManager passes "n", so on that path the dialog keeps its cancel button.
 */
package com.baidu.browser.version.update;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.baidu.browser.content.video.content.BdAsyncImageView;
import com.baidu.browser.framework.FrameController;
import com.baidu.browser.framework.ui.ConfirmDialog;
import com.baidu.browser.inteo.R;
import com.baidu.browser.inter.BrowserActivity;
import com.baidu.browser.util.UiUtils;

final class ShowUpdateTipTask implements Runnable {
    final UpdateManager manager;
    final String forceUpdate;
    final String message;
    final String iconUrl;
    /**
     * Local path of the already downloaded package, as chosen in UpdateManager.handleEvent, not a
     * store link.
     */
    final String apkPath;

    ShowUpdateTipTask(UpdateManager updatemanager, String msg, String apkDesc, String iconUrl,
            String apkPath) {
        manager = updatemanager;
        forceUpdate = msg;
        message = apkDesc;
        this.iconUrl = iconUrl;
        this.apkPath = apkPath;
    }

    @Override
    public final void run() {
        UiUtils.dismissDialog(manager.dialog);
        if (BrowserActivity.activityInstance == null
                || BrowserActivity.activityInstance.isFinishing()) {
            return;
        }
        ConfirmDialog updateDialog = new ConfirmDialog(BrowserActivity.activityInstance);
        // TextUtils.equals accepts null, so a null flag counts as not forced.
        if (TextUtils.equals(forceUpdate, "y")) {
            updateDialog.setOnKeyListener(new ForceUpdateKeyListener(this));
        }
        View mDialogView = LayoutInflater.from(BrowserActivity.activityInstance).inflate(R.layout.bk, null);
        TextView apkVerTitle = (TextView)mDialogView.findViewById(R.id.dialog_app_ver_update_tilte);
        BdAsyncImageView appIcon = (BdAsyncImageView)mDialogView.findViewById(R.id.dialog_app_ver_update_icon);
        TextView updateMsg = (TextView)mDialogView.findViewById(R.id.dialog_app_ver_update_msg);
        // The heading comes from a resource, unlike ShowUpdateDialogTask, which uses the server's
        // title.
        apkVerTitle.setText(R.string.xo);
        updateMsg.setText(message);
        if (!TextUtils.isEmpty(iconUrl)) {
            appIcon.setAsyncImageUrl(iconUrl);
        }
        // 确定
        updateDialog.setPositiveBtn(R.string.dc, new InstallConfirmListener(this));
        // Without a negative button a forced prompt offers only the confirm action.
        if (!TextUtils.equals(forceUpdate, "y")) {
            // 取消按钮
            updateDialog.setNegativeBtn(R.string.ct, new InstallCancelListener(this));
        }
        updateDialog.apply();
        // 显示
        updateDialog.show();
        updateDialog.setMyContentView(mDialogView);
        updateDialog.hideTitle();
        // 显示 menu红点
        FrameController.instance.frameView.toolbar.menu.setShowMenuTip(true);
        // The tip flag is set after the dialog is shown, so the dot appears even if the user
        // cancels. postInvalidate schedules the redraw and may be called from any thread.
        FrameController.instance.frameView.toolbar.menu.view.postInvalidate();
    }
}
