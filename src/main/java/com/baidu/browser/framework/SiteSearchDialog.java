package com.baidu.browser.framework;

import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import com.baidu.browser.framework.ui.ConfirmDialog;
import com.baidu.browser.inteo.R;

import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.util.Timer;
import java.util.TimerTask;

public final class SiteSearchDialog extends ConfirmDialog implements TextWatcher {
    SiteSearchListener callback;
    EditText keywordInput;
    String host;
    private String url;
    private TextView messageView;


    public SiteSearchDialog(Context context, String url) {
        super(context);
        this.url = url;
        // host is null when the URL cannot be parsed.
        this.host = extractHost(url);
        this.setPositiveBtn(R.string.site_search_ok, new SiteSearchConfirmListener(this));
        this.setNegativeBtn(R.string.site_search_cancel, new SiteSearchCancelListener(this));
    }

    // Takes the site host from a page URL, a "site:" query or a gate.baidu.com "src=" link,
    // without a leading "m.", "wap." or "3g."
    private static String extractHost(String url) {
        // The one-argument decode uses the platform default charset.
        String decoded = URLDecoder.decode(url);
        // Turning & and # into / makes anything after the site: or src= value a path that getHost
        // drops. For example, "…site:abc.com&pn=1" yields host abc.com.
        String normalized = new String(decoded.replaceAll("&", "/").replaceAll("#", "/"));
        String result;
        try {
            String host;
            if (normalized.contains("site:")) {
                String site = normalized.substring(normalized.indexOf("site:") + 5);
                host = new URL("http://" + site).getHost();
            } else if (new URL(normalized).getHost().equals("gate.baidu.com")) {
                String src = normalized.substring(normalized.indexOf("src=") + 4);
                host = (src.startsWith("http://") ? new URL(src) : new URL("http://" + src)).getHost();
            } else {
                host = new URL(normalized).getHost();
            }
            // Only one leading prefix is removed, so "m.wap.x.com" becomes "wap.x.com".
            String stripped = host.startsWith("m.") ? host.substring(2)
                    : host.startsWith("wap.") ? host.substring(4) : host.startsWith("3g.") ? host.substring(3) : host;
            result = new String(stripped);
        } catch (MalformedURLException e) {
            e.printStackTrace();
            result = null;
        }
        return result;
    }

    static String buildSearchUrl(String keyword, String site) {
        String searchUrl;
        try {
            searchUrl = !site.equals("www.baidu.com") && !site.equals("baidu.com")
                    ? new String("http://m.baidu.com/s?word=" + URLEncoder.encode(keyword, "utf-8") + "+site%3A" + site)
                    : new String("http://m.baidu.com/s?word=" + URLEncoder.encode(keyword, "utf-8"));
        } catch (Exception e) {
            e.printStackTrace();
            searchUrl = null;
        }
        return searchUrl;
    }

    @Override
    public final void afterTextChanged(Editable s) {
        if (s.toString().length() > 0) {
            this.setOkBtnEnable(true);
            return;
        }
        this.setOkBtnEnable(false);
    }

    @Override
    public final void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    protected final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The window resizes for the keyboard and starts with it hidden, because the keyboard is
        // requested later by the timer.
        this.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE | WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        Context context = this.getContext();
        View view = LayoutInflater.from(this.getContext()).inflate(R.layout.site_search_dialog, null);
        this.setMyContentView(view);
        this.keywordInput = (EditText)view.findViewById(R.id.input_keyword);
        this.keywordInput.setSingleLine();
        InputMethodManager inputManager = (InputMethodManager)this.getContext().getSystemService("input_method");
        final Timer timer = new Timer();
        final TimerTask showKeyboardTask = new ShowKeyboardTask(this, inputManager);
        // The keyboard is requested once, 500 ms later, through a Timer task; the Timer then ends.
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                try {
                    showKeyboardTask.run();
                } finally {
                    // cancel in finally ends the Timer's thread even if the task throws.
                    timer.cancel();
                }
            }
        }, 500L);
        this.keywordInput.setHint(R.string.site_search_hint);
        this.messageView = (TextView) view.findViewById(R.id.dlg_folder_name_msg);
        this.messageView.setText(context.getString(R.string.site_search_in) + " " + this.host);
        // Pre-filled text is selected so typing replaces it.
        if (this.keywordInput.getText().toString().length() > 0) {
            this.keywordInput.selectAll();
        }
        this.keywordInput.addTextChangedListener(this);
        // The listener is attached first, and OK then starts disabled until afterTextChanged sees
        // at least one character.
        this.setOkBtnEnable(false);
    }

    @Override
    public final void onTextChanged(CharSequence s, int start, int before, int count) {
    }
}
