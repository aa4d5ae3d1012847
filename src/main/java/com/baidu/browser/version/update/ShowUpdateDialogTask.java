/*
 * Runnable that UpdateManager posts to the UI thread when a newer version exists but no finished
 * package of the right size was found. It closes the manager's loading dialog. If the static
 * browser activity is alive, it shows a confirm dialog with the server's title, description and
 * optional icon. The confirm listener keeps this task and reads apkPath and packageName from it on
 * click, so these fields must hold the values UpdateManager passed in.
 */
package com.baidu.browser.version.update;

import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.baidu.browser.content.video.content.BdAsyncImageView;
import com.baidu.browser.framework.ui.ConfirmDialog;
import com.baidu.browser.inteo.R;
import com.baidu.browser.inter.BrowserActivity;
import com.baidu.browser.stat.StatReporter;
import com.baidu.browser.util.UiUtils;

final class ShowUpdateDialogTask implements Runnable {
    final UpdateManager manager;
    final String title;
    final String message;
    final String iconUrl;
    final String apkPath;
    final String packageName;
    final int updateType;
    final String eventKey;

    ShowUpdateDialogTask(UpdateManager updatemanager, String apkTitle, String apkDesc, String apkIcon,
            String apkPath, String packageName, int force, String msg) {
        manager = updatemanager;
        title = apkTitle;
        message = apkDesc;
        iconUrl = apkIcon;
        this.apkPath = apkPath;
        this.packageName = packageName;
        updateType = force;
        eventKey = msg;
    }

    @Override
    public final void run() {
        // The loading dialog is dismissed before the activity check, so it is closed even when no
        // prompt can be shown.
        UiUtils.dismissDialog((DialogInterface) manager.dialog);
        // With no live activity, or one that is finishing, the prompt is dropped instead of being
        // attached to a dying window.
        if (BrowserActivity.activityInstance == null || BrowserActivity.activityInstance.isFinishing()) {
            return;
        }
        ConfirmDialog updateDialog = new ConfirmDialog(BrowserActivity.activityInstance);
        View mDialogView = LayoutInflater.from(BrowserActivity.activityInstance).inflate(R.layout.bk, null);
        TextView apkVerTitle = (TextView)mDialogView.findViewById(R.id.dialog_app_ver_update_tilte);
        BdAsyncImageView appIcon = (BdAsyncImageView)mDialogView.findViewById(R.id.dialog_app_ver_update_icon);
        TextView updateMsg = (TextView)mDialogView.findViewById(R.id.dialog_app_ver_update_msg);
        apkVerTitle.setText(title);
        updateMsg.setText(message);
        // A null or empty icon URL leaves the image view as the layout inflates it.
        if (!TextUtils.isEmpty(iconUrl)) {
            appIcon.setAsyncImageUrl(iconUrl);
        }
        // 确定
        updateDialog.setPositiveBtn(R.string.sr, new UpdateConfirmListener(this));
        // 取消按钮
        updateDialog.setNegativeBtn(R.string.ct, new UpdateCancelListener(this));
        // apply() comes before show(), and the inflated view is set as content only after the
        // dialog is showing; keep this order when adding steps.
        updateDialog.apply();
        // 显示
        updateDialog.show();
        updateDialog.setMyContentView(mDialogView);
        updateDialog.hideTitle();
        // getInstance() is called ahead of the static track() call and its result is not kept; the
        // same pattern recurs in the listeners.
        StatReporter.getInstance();
        StatReporter.track("190106-2");
    }
}
