package com.baidu.browser.util;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

/**
 * Restarts the app's screens, so a change such as the language or the web engine takes effect:
 * the running activity finishes and the launcher activity starts anew in a fresh task.
 */
public class BdRestartActivity extends Activity {

    /** Finishes the activity and starts the app again through this activity. */
    public static void restart(Activity activity) {
        if (activity == null) {
            return;
        }
        Intent intent = new Intent(activity, BdRestartActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        activity.startActivity(intent);
        activity.finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent launch = getPackageManager().getLaunchIntentForPackage(getPackageName());
        if (launch != null) {
            launch.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            startActivity(launch);
        }
        finish();
    }
}
