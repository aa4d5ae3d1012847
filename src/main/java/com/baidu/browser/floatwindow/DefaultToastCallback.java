/*
 * Decides whether the floating ball's tip is shown, using the tip text held by the
 * FloatWindowNetState singleton. When a tip text exists, it marks hasTip, shows the ball through
 * FloatWindowManager.show and makes the tip view visible. Otherwise it only hides any tip view
 * that already exists.
 */
package com.baidu.browser.floatwindow;

import android.util.Log;
import android.view.View;

import com.baidu.browser.floatwindow.data.FloatWindowNetState;

import java.util.List;

final class DefaultToastCallback implements ToastCallback {

    @Override
    public final void runCallback() {
        FloatWindowNetState currentDataManager = FloatWindowNetState.getInstance();
        String showTipText = currentDataManager.getTipText();
        Log.i("NetDataManager", "showToastCallBack1 =" + showTipText);
        FloatWindowNetState dataManager = FloatWindowNetState.getInstance();
        List<String> list = dataManager.getTipTexts();
        String show = list.get(0);
        if (!("").equals(show)) {
            // Set before show() runs so that show counts this display toward its stored show-times
            // limit.
            dataManager.hasTip = true;
        }
        if (!("").equals(showTipText) && showTipText != null) {
            FloatWindowManager.show(FloatWindowManager.appContext);
            if (FloatWindowManager.tipView != null) {
                Log.i("NetDataManager", "showToastCallBack2 tip visible");
                // Read again after show(), because show may call clearData() once the limit is
                // passed, so the visibility follows whatever state show left behind.
                FloatWindowNetState currentDataManager2 = FloatWindowNetState.getInstance();
                String showTipText2 = currentDataManager2.getTipText();
                if (!("").equals(showTipText2) && showTipText2 != null) {
                    FloatWindowManager.tipView.setVisibility(View.VISIBLE);
                } else {
                    FloatWindowManager.tipView.setVisibility(View.INVISIBLE);
                }
            }
        } else {
            if (FloatWindowManager.tipView != null) {
                FloatWindowManager.tipView.setVisibility(View.INVISIBLE);
            }
        }
    }

}
