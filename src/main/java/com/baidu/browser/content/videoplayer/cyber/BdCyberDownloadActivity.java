/*
 * Activity for the player library download. It first shows the file size with download and later
 * buttons, then showDownloadingView switches it to a progress layout with a cancel button. The
 * static currentInstance lets BdCyberDownloadCallback post progress messages (what 0) and end
 * messages (what 1) to handler while the activity is alive. Leaving through exitActivity reopens
 * the launcher's pending video unless the request came from "football".
 */
package com.baidu.browser.content.videoplayer.cyber;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.baidu.browser.content.videoplayer.VideoPlayerLauncher;
import com.baidu.browser.downloads.DownloadManager;
import com.baidu.browser.downloads.FileSizeFormatter;
import com.baidu.browser.inteo.R;
import com.baidu.browser.util.BrowserUtils;
import com.baidu.browser.util.Logger;
import com.baidu.browser.util.ResourceUtil;

@SuppressLint("HandlerLeak")
public class BdCyberDownloadActivity extends Activity {

    private static String progressFormat;
    private static String sizeFormat;
    /**
     * Set in onCreate and cleared in onDestroy; the download callback reaches the live dialog
     * through it.
     */
    public static BdCyberDownloadActivity currentInstance;
    Button laterButton;
    Button downloadButton;
    LinearLayout tipLayout;
    LinearLayout downloadingLayout;
    LinearLayout bottomTipLayout;
    Button cancelButton;
    ProgressBar progressBar;
    TextView tipSizeText;
    TextView downloadingSizeText;
    TextView downloadingProgressText;
    String url;
    long fileSize;
    String from;
    String htmlUrl;
    Handler handler;

    public BdCyberDownloadActivity() {
        super();
        from = "";
        htmlUrl = "";
        handler = new DownloadHandler(this);
    }

    static {
        sizeFormat = "%s/%s";
        progressFormat = "%s...%s";
    }

    // switch the dialog from the size tip to the download progress
    static void showDownloadingView(BdCyberDownloadActivity activity) {
        activity.tipLayout.setVisibility(View.GONE);
        activity.downloadingLayout.setVisibility(View.VISIBLE);
        activity.bottomTipLayout.setVisibility(View.GONE);
        activity.cancelButton.setVisibility(View.VISIBLE);
        activity.updateProgress(0, activity.fileSize);
    }

    final void cancelDownload() {
        try {
            // exitActivity runs only after the cancel succeeds; if cancel throws, the error is
            // logged and the activity stays open.
            DownloadManager.getInstance().cancel(CyberVideoSession.getInstance().downloadUrl);
            exitActivity();
        } catch (Throwable e) {
            Logger.log("printStackTrace:", e);
        }
    }

    /**
     * The percent and size texts are formatted from the same two values. The bar uses long
     * arithmetic, so 100 * receivedSize cannot overflow an int; for example, 512 of 2048 gives 25.
     * With fileSize 0 the bar is left unchanged, which avoids a division by zero.
     */
    final void updateProgress(int receivedSize, long fileSize) {
        downloadingProgressText.setText(String.format(progressFormat, new Object[] {
                ResourceUtil.getString(R.string.gr),
                BrowserUtils.formatPercent(receivedSize, fileSize)
        }));
        downloadingSizeText.setText(String.format(sizeFormat, new Object[] {
                FileSizeFormatter.format(receivedSize), FileSizeFormatter.format(fileSize)
        }));
        if (fileSize > 0L) {
            progressBar.setProgress((int)((100L * (long)receivedSize) / fileSize));
        }
    }

    final void exitActivity() {
        finish();
        // A null from, which getStringExtra returns when the extra is absent, counts as not
        // "football", so the video is reopened.
        if (from == null || !from.equals("football")) {
            VideoPlayerLauncher.getInstance().openVideo(VideoPlayerLauncher.getInstance().videoUrl);
        }
    }

    public void onBackPressed() {
        // super.onBackPressed already finishes the activity; cancelDownload then cancels the task,
        // and on success exitActivity reopens the video.
        super.onBackPressed();
        cancelDownload();
    }

    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        requestWindowFeature(1);
        setContentView(R.layout.bi);
        // Published before the intent check, so a callback can reach this instance even when a
        // missing intent makes it finish with no views bound.
        currentInstance = this;
        Intent intent = getIntent();
        if (intent == null) {
            finish();
        } else {
            url = intent.getStringExtra("url");
            // A missing "filesize" extra gives 0; the tip then shows that formatted size, and the
            // progress bar never moves.
            fileSize = intent.getLongExtra("filesize", 0L);
            from = intent.getStringExtra("from");
            htmlUrl = intent.getStringExtra("htmlUrl");
            tipLayout = (LinearLayout)findViewById(R.id.dlg_content_tip);
            downloadingLayout = (LinearLayout)findViewById(R.id.dlg_content_downloading);
            bottomTipLayout = (LinearLayout)findViewById(R.id.dlg_bottom_tip);
            cancelButton = (Button)findViewById(R.id.dlg_bottom_btn_cancel);
            progressBar = (ProgressBar)findViewById(R.id.dlg_content_downloading_progressbar);
            downloadingSizeText = (TextView)findViewById(R.id.dlg_content_downloading_size);
            downloadingProgressText = (TextView)findViewById(R.id.dlg_content_downloading_progress);
            tipSizeText = (TextView)findViewById(R.id.dlg_content_tip_size);
            tipSizeText.setText(String.format("%s %s", new Object[] {
                    ResourceUtil.getString(R.string.fc),
                    FileSizeFormatter.format(fileSize)
            }));
            downloadButton = (Button)findViewById(R.id.dlg_bottom_tip_download);
            downloadButton.setOnClickListener(new DownloadClickListener(this));
            laterButton = (Button)findViewById(R.id.dlg_bottom_tip_later);
            laterButton.setOnClickListener(new LaterClickListener(this));
            cancelButton.setOnClickListener(new CancelClickListener(this));
        }
    }

    protected void onDestroy() {
        super.onDestroy();
        // Dropping the static reference keeps the destroyed activity from being reached by later
        // callbacks.
        currentInstance = null;
    }

}
