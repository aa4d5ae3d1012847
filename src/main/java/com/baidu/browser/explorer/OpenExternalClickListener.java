/*
 * Runs a dialog button's action to play a URL, whichever button was pressed. When the Zeus core is
 * loaded on API 14 or later, the in-app video player plays it. Otherwise an ACTION_VIEW intent
 * carrying the URL and MIME type is resolved. It is started only if an activity matches and that
 * activity is not the browser activity itself.
 */
package com.baidu.browser.explorer;

import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Build;

import com.baidu.browser.content.videoplayer.VideoPlayerLauncher;
import com.baidu.browser.inter.BrowserActivity;
import com.baidu.browser.webkit.WebCoreManager;

final class OpenExternalClickListener implements DialogInterface.OnClickListener {
    final BdExploreView view;
    final String url;
    final String mimeType;

    OpenExternalClickListener(BdExploreView view, String url, String mimeType) {
        this.view = view;
        this.url = url;
        this.mimeType = mimeType;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        WebCoreManager.getInstance();
        if (WebCoreManager.isZeusLoaded() && Build.VERSION.SDK_INT >= 14) {
            VideoPlayerLauncher.getInstance().play(this.url, 1);
        } else {
            Intent videoIntent = new Intent(Intent.ACTION_VIEW);
            videoIntent.setDataAndType(Uri.parse(this.url), this.mimeType);
            // MATCH_DEFAULT_ONLY limits the match to activities accepting the default category. A
            // null result means none matched, and nothing happens.
            ResolveInfo matchingInfo = BrowserActivity.activityInstance.getPackageManager()
                    .resolveActivity(videoIntent, PackageManager.MATCH_DEFAULT_ONLY);
            if (matchingInfo != null) {
                ComponentName mComponent = BrowserActivity.activityInstance.getComponentName();
                // Only start the intent when it does not resolve back to this activity
                if (!mComponent.getPackageName().equals(matchingInfo.activityInfo.packageName)
                        || !mComponent.getClassName().equals(matchingInfo.activityInfo.name)) {
                    try {
                        // The intent is started from the explore view's context, and an
                        // ActivityNotFoundException is printed and ignored.
                        this.view.mContext.startActivity(videoIntent);
                    } catch (ActivityNotFoundException anfe) {
                        anfe.printStackTrace();
                    }
                }
            }
        }
    }
}
