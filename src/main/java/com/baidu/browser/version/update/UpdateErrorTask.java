/*
 * UI-thread task that UpdateManager runs for any event other than new version or no new version:
 * it closes the loading dialog and shows a toast from a string resource with duration argument 0.
 */
package com.baidu.browser.version.update;

import com.baidu.browser.inteo.R;
import com.baidu.browser.inter.BdApplication;
import com.baidu.browser.util.ToastUtil;
import com.baidu.browser.util.UiUtils;

final class UpdateErrorTask implements Runnable {
    final UpdateManager manager;

    UpdateErrorTask(UpdateManager updatemanager) {
        manager = updatemanager;
    }

    @Override
    public final void run() {
        UiUtils.dismissDialog(manager.dialog);
        ToastUtil.show(
                BdApplication.getAppContext().getString(R.string.e0),0);
    }

}
