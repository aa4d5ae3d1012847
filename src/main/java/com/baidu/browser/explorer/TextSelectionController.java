/*
 * Keeps text-selection state for one explore view: the selected text, the selection bounds set by
 * other code, a gesture detector and the clipboard. On API 11 and later the constructor registers
 * a clip-change listener. resetSelection clears the view's selection flags and hides the selection
 * dialog. showSelectionDialog places the system dialog below API 14, or shows the selection bar on
 * later versions. showHitTestMenu picks a context menu from a web hit test.
 */
package com.baidu.browser.explorer;

import android.content.Context;
import android.os.Build;
import android.text.ClipboardManager;
import android.view.GestureDetector;
import android.view.View;

import com.baidu.browser.framework.ClearMenuFocus;
import com.baidu.browser.inteo.R;
import com.baidu.browser.inter.BrowserActivity;
import com.baidu.browser.util.BrowserUtils;
import com.baidu.webkit.sdk.BWebView;

public final class TextSelectionController {
    public boolean pendingSelection = false;

    public BdExploreView exploreView;

    /**
     * Touch gestures are interpreted by a SelectionGestureListener that holds this controller.
     */
    final GestureDetector gestureDetector = new GestureDetector(new SelectionGestureListener(this));

    public String selectedText;

    public ClipboardManager clipboardManager;

    /** Set while the menus copy the selection themselves; the clip listener leaves that copy alone. */
    public boolean copying;

    /**
     * Selection bounds in the explore view's coordinates. showSelectionDialog may swap them in
     * place so that left <= right and top <= bottom.
     */
    int left;
    int right;
    int top;
    int bottom;

    /**
     * Last dialog position computed by showSelectionDialog, written only below API 14.
     */
    private int dialogLeft;
    private int dialogTop;

    TextSelectionController(BdExploreView exploreView) {
        this.exploreView = exploreView;
        // The clipboard is held as the text ClipboardManager type. On API 11 and later the same
        // object is the content subclass, so it can be cast to register the listener.
        this.clipboardManager =
                (ClipboardManager) this.exploreView.getContext().getSystemService(Context.CLIPBOARD_SERVICE);

        if (Build.VERSION.SDK_INT >= 11) {
            SelectionClipListener listener = new SelectionClipListener(this);
            ((android.content.ClipboardManager) this.clipboardManager).addPrimaryClipChangedListener(listener);
        }
    }

    // Clears the text selection of the current tab, if there is one.
    public static void clearCurrentSelection() {
        // Each link from current tab to explore view to selector is null-checked, and the method
        // stops quietly at the first null. The frame itself must exist.
        if (BrowserActivity.getFrame().currentTab != null) {
            BdExploreView currentExploreView = BrowserActivity.getFrame().currentTab.exploreView;
            if (currentExploreView != null) {
                TextSelectionController currentSelector = currentExploreView.getWebSelector();
                if (currentSelector != null) {
                    currentSelector.resetSelection();
                }
            }
        }
    }

    /**
     * Picks a context menu from the hit-test type. Types other than 0, 5, 7 and 8 show nothing. A null result does nothing. Any exception is
     * printed and swallowed.
     */
    final void showHitTestMenu(BWebView.BHitTestResult result) {
        if (result == null) {
            return;
        }
        try {
            int resultType = result.getType();
            // The menu is bound to the current web view before the type is checked, so types that
            // show no menu still bind it.
            BrowserActivity.getFrame().clearMenuFocus.setWebView(this.exploreView.getCurWebView());
            if (resultType == 0) {
                // the page's own menu (with save page), at every level
                BrowserActivity.getFrame().clearMenuFocus.showItemsUnknow();
            } else {
                if (resultType == 5) {
                    // The hit's extra string is passed on as the menu's subject. The anchor menus
                    // get null as their second argument.
                    BrowserActivity.getFrame().clearMenuFocus.showItemsImage(result.getExtra());
                } else {
                    if (resultType == 7) {
                        BrowserActivity.getFrame().clearMenuFocus.showItemsAnchor(result.getExtra(), null);
                    } else {
                        if (resultType == 8) {
                            BrowserActivity.getFrame().clearMenuFocus.showItemImageAnchor(result.getExtra(), null);
                        }
                    }
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    public final boolean isSelectionActive() {
        boolean selectionState = this.exploreView.getExtendSelection();
        boolean selectingState = this.exploreView.getSelectingText();
        // A selection counts as active while it is being extended or while text is being selected.
        return selectionState || selectingState;
    }

    public final void resetSelection() {
        if (BrowserActivity.getFrame().clearMenuFocus != null) {
            BrowserActivity.getFrame().clearMenuFocus.hideSelectDialog();
            // On API 14 and 15 the explore view's own selection dialog is also destroyed.
            if (Build.VERSION.SDK_INT == 14 || Build.VERSION.SDK_INT == 15) {
                this.exploreView.destroySelectionDialog();
            }
        }
        if (this.exploreView != null) {
            // The flags are cleared before invalidate, so the redraw shows no selection.
            this.exploreView.setExtendSelection(false);
            this.exploreView.setTouchSelection(false);
            this.exploreView.setShiftIsPressed(false);
            this.exploreView.setSelectingText(false);
            this.exploreView.invalidate();
            this.exploreView.setSelectionWordMode(false);
            // Only API 16 and 17 also report selectionDone to the view.
            if (Build.VERSION.SDK_INT == 16 || Build.VERSION.SDK_INT == 17) {
                this.exploreView.selectionDone();
            }
        }
    }

    /**
     * Below API 14 this positions and shows the system dialog; later versions show the
     * selection bar.
     */
    final void showSelectionDialog() {
        ClearMenuFocus mClearMenuFocus = BrowserActivity.getFrame().clearMenuFocus;
        if (mClearMenuFocus != null && Build.VERSION.SDK_INT < 14) {
            View selectDialog = mClearMenuFocus.getSelectDialog();
            // Normalising the bounds lets a drag in any direction be handled alike, e.g. left 300
            // and right 100 become 100 and 300.
            if (this.left > this.right) {
                int tmp = this.right;
                this.right = this.left;
                this.left = tmp;
            }
            if (this.top > this.bottom) {
                int tmp = this.bottom;
                this.bottom = this.top;
                this.top = tmp;
            }
            new StringBuilder().append(this.left).append(", ").append(this.right).append(", ").append(this.top)
                    .append(", ").append(this.bottom);
            // Measured sizes are read, so the dialog must already have been measured.
            int dialogWidth = selectDialog.getMeasuredWidth();
            int screenWidth = this.exploreView.getWidth();
            // Center the dialog horizontally over the selection, kept inside the view
            this.dialogLeft = (this.left + this.right - dialogWidth) / 2;
            if (this.dialogLeft + dialogWidth > screenWidth) {
                this.dialogLeft = screenWidth - dialogWidth;
            }
            if (this.dialogLeft < 0) {
                this.dialogLeft = 0;
            }
            int dialogHeight = selectDialog.getMeasuredHeight();
            int screenHeight = this.exploreView.getHeight();
            // A 15 dp gap is added to the dialog height before placing it.
            dialogHeight = dialogHeight + BrowserUtils.dpToPx(15.0F);
            // Place the dialog above the selection, or below it when there is no room above
            this.dialogTop = this.top - dialogHeight;
            // Example: top 200 with a padded height of 110 gives 90, which stays above with
            // background a2y. Top 50 gives -60, so the dialog moves to bottom plus 15 dp and uses
            // background a2z.
            if (this.dialogTop < 0) {
                this.dialogTop = this.bottom + BrowserUtils.dpToPx(15.0F);
                selectDialog.setBackgroundResource(R.drawable.a2z);
            }else{
                selectDialog.setBackgroundResource(R.drawable.a2y);
            }
            if (this.dialogTop + dialogHeight > screenHeight) {
                this.dialogTop = this.bottom - this.top - dialogHeight;
            }
            new StringBuilder().append(this.dialogLeft).append(", ").append(this.dialogTop);
            // The system dialog receives the final position and the selected text.
            mClearMenuFocus.showSysSelectDialog(this.dialogLeft, this.dialogTop, this.selectedText);
        } else if (mClearMenuFocus != null) {
            // Later versions get the copy/share/search bar over the selection.
            mClearMenuFocus.showSelectDialog(this.exploreView.getHeight(), this.top, this.bottom,
                    this.left, this.right, this.selectedText);
        }
    }
}
