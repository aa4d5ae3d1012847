/*
 * Runnable that makes the overlay view the content layout's only child. It does nothing without a
 * content layout and only hides the overlay in display mode 1.
 */
package com.baidu.browser.framework;

import android.view.View;
import android.view.ViewGroup;

import com.baidu.browser.inter.BrowserActivity;

final class ToolbarViewAttachTask implements Runnable {

        final FrameController host;

        ToolbarViewAttachTask(FrameController controller){
            host = controller;
        }

        @Override
        public final void run() {
            if (this.host.contentLayout != null) {
                if (BrowserActivity.activityInstance.displayMode == 1) {
                    host.overlayView.setVisibility(View.INVISIBLE);
                    return;
                }
                this.host.resetOverlay();
                this.host.contentLayout.removeAllViews();
                // addView rejects a child that still has a parent, so the old parent is cleared
                // first.
                if (host.overlayView.getParent() != null) {
                    ((ViewGroup)host.overlayView.getParent()).removeAllViews();
                }
                this.host.contentLayout.addView(host.overlayView);
            }
        }
    }
