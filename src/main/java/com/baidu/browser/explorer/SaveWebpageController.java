/*
 * Drives saving the current web page to a user-chosen path and reports the outcome through a toast
 * and the controller's dialog. A click on the select-path button closes the dialog, reads the path
 * from pathText, builds a SaveTask in mode 1 with this controller as its listener, and adds the
 * task's view to the shared float view. The task reports back through cancelTask or onTaskFailed,
 * and both end in dismissSaveTask. saveTask and floatView are only assigned by that click, so a
 * callback that arrives earlier does nothing. The static helpers take the controller as an
 * argument and build the confirmation dialog, start a background save, test for a file, and delete
 * a saved page.
 */
package com.baidu.browser.explorer;

import android.content.Context;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.browser.framework.BdFloatView;
import com.baidu.browser.framework.HistoryManager;
import com.baidu.browser.framework.ui.ConfirmDialog;
import com.baidu.browser.inteo.R;
import com.baidu.browser.inter.BrowserActivity;
import com.baidu.browser.save.SaveTask;
import com.baidu.browser.save.SaveTaskListener;
import com.baidu.browser.util.FileUtils;
import com.baidu.global.util.task.TaskExecutor;

import java.io.File;

public final class SaveWebpageController implements View.OnClickListener, SaveTaskListener {
    /**
     * Filled from pathText on each select-path click and passed to the SaveTask as its target
     * path.
     */
    public String selectedPath;
    public BdExploreView exploreView;
    public Context context;
    private int mode;
    public View rootView;
    public TextView pathText;
    public EditText pathEdit;
    public ImageButton selectButton;
    public ConfirmDialog dialog;

    public SaveWebpageController(
            final Context context, 
            final BdExploreView exploreView, 
            final int mode) {
        this.context = context;
        this.exploreView = exploreView;
        this.mode = mode;
    }
    
    /**
     * Resolves the string resource and shows it as a long toast through BrowserActivity's static
     * helper, skipping a null lookup result.
     */
    private void showToast(int res_resource) {
        final String toastText = context.getResources().getString(res_resource);
        if (toastText != null) {
            final BrowserActivity main = BrowserActivity.activityInstance;
            BrowserActivity.showToastFor(toastText, Toast.LENGTH_LONG);
        }
    }

    static void showSaveToast(final SaveWebpageController controller) {
        controller.showToast(R.string.ek);
    }

    /**
     * Builds a new ConfirmDialog on every call. The positive button carries the path and title
     * into SaveWebpageConfirmListener. The negative button closes this dialog, re-shows the
     * controller's own dialog and posts a message. apply() is called after both buttons are set
     * and before show().
     */
    static void showConfirmDialog(final SaveWebpageController controller, final String path, final String title) {
        final ConfirmDialog confirmDialog = new ConfirmDialog(controller.context);
        confirmDialog.setTitle(controller.context.getString(R.string.dy));
        confirmDialog.setMessage(controller.context.getString(R.string.ei));
        confirmDialog.setPositiveBtn(controller.context.getString(R.string.dl),
                new SaveWebpageConfirmListener(controller, confirmDialog, path, title));
        confirmDialog.setNegativeBtn(controller.context.getString(R.string.ct),
                new SaveWebpageCancelListener(controller, confirmDialog));
        confirmDialog.apply();
        confirmDialog.show();
    }

    static void saveInBackground(final SaveWebpageController controller, final String path,
            final String title, final boolean overwrite) {
        // Hands the save to TaskExecutor as a SaveWebpageWorker, so the caller does not run the
        // save itself.
        TaskExecutor.execute(new SaveWebpageWorker(controller, overwrite, path, title));
    }
    
    
    /**
     * Acts only after a select-path click has set both saveTask and floatView. It removes the
     * task's view, re-shows the controller's dialog if one exists, and shows the toast only when
     * the flag is true and the dialog is present.
     */
    private void dismissSaveTask(boolean showSuccessToast) {
        if (floatView != null && saveTask != null) {
            floatView.removeView(saveTask.view);
            
            if (dialog != null) {
                dialog.show();
                if (showSuccessToast) {
                    showToast(R.string.em);
                }
            }
        }
        
        
    }

    static boolean isFile(final String path) {
        return path != null && new File(path).isFile();
    }

    // removes the "_files" folder and the ".html" file saved under the given base path
    static void deleteSavedPage(final String basePath) {
        // A null base path does nothing. For "/sdcard/page" this clears and removes
        // "/sdcard/page_files", then removes "/sdcard/page.html". The folder is emptied first
        // because File.delete does not remove a directory that still has entries.
        if (basePath != null) {
            final File filesDir = new File(basePath + "_files");
            if (filesDir.isDirectory()) {
                FileUtils.clearDirectory(filesDir);
                filesDir.delete();
            }
            final File htmlFile = new File(basePath + ".html");
            if (htmlFile.isFile()) {
                htmlFile.delete();
            }
        }
    }

    @Override
    public final void cancelTask() {
        dismissSaveTask(false);
    }

    @Override
    public final void onTaskDone(final String suffix, final String extension) {
        
    }

    @Override
    public final void onTaskFailed(final String message) {
        // The failure message is written into pathText before the task view is removed and the
        // dialog comes back.
        this.pathText.setText(message);
        dismissSaveTask(true);
    }

    @Override
    public final void onClick(View v) {
        switch(v.getId()) {
            
            case R.id.imgbnt_savewebpage_select_path: {
                // The dialog is closed before the task view appears. dismissSaveTask shows it
                // again when the task ends.
                dialog.dismiss();
                selectedPath = pathText.getText().toString();
                if (selectedPath == null ) {
                    showToast(R.string.el);
                    return;
                }
                saveTask = new SaveTask(context);
                floatView = (BdFloatView) HistoryManager.instance().getFloatView(context);
                if (saveTask == null || floatView == null || selectedPath == null) {
                    return;
                }

                // autoDismiss is false and this controller is the listener, so the task view stays
                // until cancelTask or onTaskFailed removes it through dismissSaveTask.
                saveTask.setMode(1);
                saveTask.setPath(selectedPath);
                saveTask.listener = this;
                saveTask.autoDismiss = false;
                final FrameLayout progressBar = saveTask.view;
                
                if (progressBar != null) {
                    // Index 0 puts the task view first among the float view's children.
                    floatView.addView(progressBar, 0);
                    final String title = context.getResources().getString(R.string.en);
                    if (saveTask.titleBar != null) {
                        saveTask.titleBar.setTitle(title);
                    }
                }
                
                break;
            }
        }
    }
    
    /**
     * Shared between onClick, which assigns them, and dismissSaveTask, which needs both to be
     * non-null.
     */
    SaveTask saveTask;
    BdFloatView floatView;
}
