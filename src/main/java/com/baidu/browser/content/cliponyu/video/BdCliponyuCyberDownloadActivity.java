/*
 * Runs a dialog-style screen that offers to download a video player component and then shows
 * download progress. It opens on a tip panel showing the size from the "filesize" extra.
 * StartDownloadListener switches it to the downloading panel and starts the download, after which
 * updateProgress refreshes the text and bar. Back or Cancel calls cancelDownload, which cancels by
 * the session's download URL and finishes with result code 500 and a "video_cyber_canceled" extra.
 * The static instance is set in onCreate and cleared in onDestroy, so other code can reach the
 * live screen.
 */
package com.baidu.browser.content.cliponyu.video;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.baidu.browser.content.videoplayer.cyber.CyberVideoSession;
import com.baidu.browser.downloads.DownloadManager;
import com.baidu.browser.downloads.FileSizeFormatter;
import com.baidu.browser.inteo.R;
import com.baidu.browser.util.BrowserUtils;
import com.baidu.browser.util.Logger;
import com.baidu.browser.util.ResourceUtil;

public class BdCliponyuCyberDownloadActivity extends Activity {

    /**
     * Null whenever no instance exists. It is set before the intent check, so even an instance
     * that finishes at once is published until onDestroy.
     */
    public static BdCliponyuCyberDownloadActivity instance;

    /**
     * Builds "label...percent" for the progress line.
     */
    private static String progressFormat = "%s...%s";
    /**
     * Builds "current/total" for the size line.
     */
    private static String sizeFormat = "%s/%s";

    String videoUrl;
    long fileSize;

    public DownloadProgressHandler downloadHandler;

    /**
     * dialog root tip content view
     */
    LinearLayout tipContent;
    TextView tipSizeText;
    Button downloadButton;
    Button laterButton;

    /**
     * dialog root downloading content view
     */
    LinearLayout downloadingContent;
    TextView progressText;
    ProgressBar progressBar;
    TextView downloadSizeText;

    Button cancelButton;

    /**
     * dialog bottom tip view
     */
    LinearLayout bottomTip;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.bi);
        instance = this;

        Intent intent = getIntent();
        if (intent == null) {
            finish();
        } else {
            videoUrl = intent.getStringExtra("url");
            // A missing size extra becomes 0, and the tip then shows a zero size.
            fileSize = intent.getLongExtra("filesize", 0);

            tipContent = (LinearLayout) findViewById(R.id.dlg_content_tip);
            downloadingContent = (LinearLayout) findViewById(R.id.dlg_content_downloading);
            bottomTip = (LinearLayout) findViewById(R.id.dlg_bottom_tip);
            cancelButton = (Button) findViewById(R.id.dlg_bottom_btn_cancel);
            progressBar = (ProgressBar) findViewById(R.id.dlg_content_downloading_progressbar);
            downloadSizeText = (TextView) findViewById(R.id.dlg_content_downloading_size);
            progressText = (TextView) findViewById(R.id.dlg_content_downloading_progress);
            tipSizeText = (TextView) findViewById(R.id.dlg_content_tip_size);

            // update ui
            tipSizeText.setText(String.format("%s %s", ResourceUtil.getString(R.string.fc),
                    FileSizeFormatter.format(fileSize)));

            downloadButton = (Button) findViewById(R.id.dlg_bottom_tip_download);
            downloadButton.setOnClickListener(new StartDownloadListener(this));
            laterButton = (Button) findViewById(R.id.dlg_bottom_tip_later);
            laterButton.setOnClickListener(new LaterClickListener(this));
            cancelButton.setOnClickListener(new CancelClickListener(this));

            // The handler is created only once per activity object and is dropped in onDestroy.
            if (downloadHandler == null) {
                downloadHandler = new DownloadProgressHandler(this);
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        if (downloadHandler != null) {
            // A null token removes every pending message and callback, so no progress update
            // reaches a destroyed activity.
            downloadHandler.removeCallbacksAndMessages(null);
            downloadHandler = null;
        }
        instance = null;
    }

    @Override
    public void onBackPressed() {
        // Back does not simply close the screen; it cancels the download and returns the cancel
        // result.
        cancelDownload();
    }

    /**
     * cancel download
     */
    final void cancelDownload() {
        // call api cancel download
        try {
            // The URL comes from the session, which StartDownloadListener filled from videoUrl. If
            // cancel throws, the error is only logged and finishCanceled is skipped, so the screen
            // stays open.
            DownloadManager.getInstance().cancel(CyberVideoSession.getInstance().downloadUrl);
            finishCanceled();
        } catch (Throwable e) {
            Logger.error("printStackTrace:", e);
        }
    }

    /**
     * With currentSize 512 and totalSize 2048, the bar gets 512*100/2048 = 25. The 100L keeps the
     * product in long range for large sizes.
     */
    final void updateProgress(final int currentSize, final long totalSize) {
        progressText.setText(String.format(progressFormat, ResourceUtil.getString(R.string.gr),
                BrowserUtils.formatPercent(currentSize, totalSize)));
        downloadSizeText.setText(String.format(sizeFormat, FileSizeFormatter.format(currentSize),
                FileSizeFormatter.format(totalSize)));
        // When totalSize is 0 or less, the bar is left unchanged to avoid dividing by zero, but
        // both texts are still updated.
        if (totalSize > 0) {
            progressBar.setProgress((int) (currentSize * 100L / totalSize));
        }
    }

    /**
     * finish cancel
     */
    final void finishCanceled() {
        Intent intent = new Intent();
        intent.putExtra("video_cyber_canceled", true);
        // Code 500 together with the extra tells the caller that the user canceled.
        setResult(500, intent);
        finish();
    }

}
