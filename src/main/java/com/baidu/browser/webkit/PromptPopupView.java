/*
 * Content of the full engine prompt that PromptManager.showPromptView shows. The constructor
 * inflates the layout, picks a background by layout direction, shows the package size and chooses
 * update or recommend wording through shouldShowUpdate. The OK button raises the install prompt
 * when the engine is already downloaded; otherwise it re-enables or starts the engine download. It
 * then closes the popup. Cancel and Back only close it.
 */
package com.baidu.browser.webkit;

import android.content.Context;
import android.os.Build;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.baidu.browser.core.ui.CoreContentView;
import com.baidu.browser.downloads.DownloadManager;
import com.baidu.browser.inteo.R;
import com.baidu.browser.inter.BdApplication;
import com.baidu.browser.inter.BrowserActivity;
import com.baidu.browser.stat.StatReporter;
import com.baidu.browser.util.NetworkUtil;
import com.baidu.browser.util.ToolbarUtil;

/**
 * 自定义PopMenu
 */
public final class PromptPopupView extends CoreContentView implements View.OnClickListener {
    /**安装按钮*/
    private TextView installText;
    private TextView sizeText;
    private Button cancelButton;

    private View     okView;
    private TextView messageText;

    public PromptPopupView(Context context) {
        super(context);
        LayoutInflater.from(context).inflate(R.layout.hj, this);

        installText = (TextView)findViewById(R.id.txt_install);
        sizeText = (TextView)findViewById(R.id.txt_size);
        okView = findViewById(R.id.dialog_ok);
        cancelButton = (Button)findViewById(R.id.dialog_cancel);

        View dialogWrapper = findViewById(R.id.dialog_wrapper);        
        // Below API 16 (JELLY_BEAN) the left-to-right background is always used.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            if(ToolbarUtil.isRtl()){
                dialogWrapper.setBackgroundResource(R.drawable.lh);
            } else {
                dialogWrapper.setBackgroundResource(R.drawable.lg);
            }
        } else {
            dialogWrapper.setBackgroundResource(R.drawable.lg);
        }
        // getZeusSize is divided by 1024 and shown with one decimal, so 5120 gives "(5.0MB)". The
        // decimal mark follows the default locale.
        sizeText.setText(String.format("(%.1fMB)", WebWindowState.getInstance().getZeusSize() / 1024f));

        messageText = (TextView)findViewById(R.id.msg);
        if (shouldShowUpdate()) {
            messageText.setText(R.string.zeus_spdy_tip_update);
            installText.setText(R.string.uh);
        } else {
            messageText.setText(R.string.zeus_spdy_tip_recommend);
            installText.setText(R.string.dc);
            StatReporter.getInstance();
            StatReporter.track("190113-3");
        }

        okView.setOnClickListener(this);
        cancelButton.setOnClickListener(this);
        // The root view also gets this listener. Its clicks match neither branch of onClick, so
        // they are absorbed with no action.
        this.setOnClickListener(this);
    }

    @Override
    public final boolean onBdKeyDown(int keyCode, KeyEvent event) {
        // 点击返回按钮
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // 关闭当前弹框
            PromptManager.getInstance().dismissPopup(false);
            // Back is reported as handled after the popup closes, and other keys return false.
            return true;
        }
        return false;
    }

    /**
     * 是否显示升级文案
     * 
     * @return Zeus已启用或开启推荐时返回true
     */
    private static boolean shouldShowUpdate() {
        WebCoreManager.getInstance();
        return !WebCoreManager.isZeusActive() ? WebWindowState.getInstance().recommendEnabled : true;
    }

    @Override
    public final void onClick(View v) {
        if (v == okView) {
            // An already downloaded package skips the download and goes straight to the install
            // prompt.
            if (WebCoreManager.getInstance().zeusDownloaded) {
                BdT5CallBack.showUserPromtDialog(getContext());
            } else {
                // 取消所有限制，进行下载
                NetworkUtil.getInstance(BdApplication.getAppContext());
                boolean diff = DownloadManager.getInstance().hasRunningTask(DownloadManager.TYPE_ZEUS);
                // A running engine download is only re-enabled; otherwise a new download starts
                // with arguments 3 and 2.
                if (diff) {
                    BrowserActivity.getFrame().setDownloadEnabled(true, true);
                } else {
                    BrowserActivity.getFrame().startDownload(3, 2);
                }
            }
            // Closed with flag false, so sSuppressed is not set and no later reminder is forced.
            PromptManager.getInstance().dismissPopup(false);
            // This stat is tracked only for the recommend wording, matching the stat the
            // constructor sends when showing it.
            if (!shouldShowUpdate()) {
                StatReporter.getInstance();
                StatReporter.track("190114-3");
            }
        } else if (v == cancelButton) {
            // 关闭当前弹框
            PromptManager.getInstance().dismissPopup(false);

            shouldShowUpdate();
        }
    }
}
