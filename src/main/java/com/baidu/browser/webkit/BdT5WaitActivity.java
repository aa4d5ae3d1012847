/*
 * Screen shown while the engine installs. It publishes itself in the static sInstance, so
 * BdT5CallBack.cancelWaittingDialog can finish it. If that call comes before the screen exists,
 * onCreate sees sWaitEnded, clears it and finishes at once. It also finishes when relaunched with
 * the boolean extra end_t5_waiting set to true.
 */
package com.baidu.browser.webkit;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.baidu.browser.inteo.R;

public class BdT5WaitActivity extends Activity {
    
    public static BdT5WaitActivity   sInstance = null;
    
    static int                       horizontalPadding = 16;
    static int                       verticalPadding   = 12;
    String                           waitMessage;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
        waitMessage = getString(R.string.fq);

        T5WaitView view = new T5WaitView(this, this);
        setContentView(view);
        
        // sInstance is set before the flag check, so a cancel that arrives after this point
        // finishes this instance directly.
        sInstance = this;
        if (BdT5CallBack.sWaitEnded) {
            BdT5CallBack.sWaitEnded = false;
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        
        // Once cleared, a later cancel sets sWaitEnded instead of finishing a destroyed activity.
        sInstance = null;
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);

        boolean endWaiting = intent.getBooleanExtra("end_t5_waiting", false);
        if (endWaiting) {
            finish();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }
}
