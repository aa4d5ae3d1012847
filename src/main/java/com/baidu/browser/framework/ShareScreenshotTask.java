/*
 * Shares the current page as a link when it has a title or URL. Otherwise it shares a screenshot:
 * the screen is captured, saved to a generated image file and shared as a picture.
 */
package com.baidu.browser.framework;

import android.text.TextUtils;

import com.baidu.browser.inter.BrowserActivity;
import com.baidu.browser.share.BdShare;
import com.baidu.browser.share.BdShareData;
import com.baidu.browser.share.ScreenshotInfo;
import com.baidu.browser.util.Logger;

final class ShareScreenshotTask implements Runnable {
    final FrameController frame;

    ShareScreenshotTask(FrameController frame) {
        this.frame = frame;
    }

    @Override
    public final void run() {
    	String url = null;
        String title = null;
        // With state 0, title and url stay null, which forces a screenshot share.
        if (frame.currentTab.state != 0) {
            title = frame.currentTab.title;
            url = frame.currentTab.url;
        }
        // Both must be empty to take the screenshot path, so a title with a null URL still shares
        // as a page.
        if (TextUtils.isEmpty(url) && TextUtils.isEmpty(title)) {
            frame.captureScreenshot();
            // If saving fails, a warning is logged and nothing is shared.
            if (FrameController.saveScreenshotFile(ScreenshotInfo.getInstance().getOutStream(), BdShare.getInstance().generateImageFileName(), false)) {
                BdShareData shareData = new BdShareData();
                shareData.picPath = BdShare.getInstance().getShareImagePath();
                BdShare.getInstance().share(BrowserActivity.activityInstance, shareData, shareData.picPath, BdShare.TYPE_PICTURE_FILE, 0);
                return;
            }
			Logger.warn("saveScreenshot fail.");
            return;
        }
        // The link may be null or empty here when only the title is set.
        BdShareData shareData2 = new BdShareData();
        shareData2.title = title;
        shareData2.link = url;
        BdShare.getInstance().share(BrowserActivity.activityInstance, shareData2, "", BdShare.TYPE_PAGE, 0);
    }
}
