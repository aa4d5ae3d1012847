package com.baidu.browser.searchbox;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.baidu.browser.inteo.R;

/**
 * The thin bar under the search bar that shows how far the page has loaded, with a line that
 * tells when the network is gone.
 */
public class BdSearchBoxProgressbar extends FrameLayout {

    /** Tells the user the network is gone; hidden while it is there. */
    public static final class StatusView extends TextView {
        StatusView(Context context) {
            super(context);
            setGravity(Gravity.CENTER);
            setText(R.string.e0);
            setVisibility(GONE);
        }

        /** Shows or hides the line after the network changed. */
        public void onNetworkChanged(Context context) {
            ConnectivityManager connectivity =
                    (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo network = connectivity == null ? null : connectivity.getActiveNetworkInfo();
            setVisibility(network != null && network.isConnected() ? GONE : VISIBLE);
        }
    }

    public final StatusView statusView;

    /** The search bar this bar lies under. */
    public SearchBoxView searchBox;

    private final ProgressBar progressBar;

    public BdSearchBoxProgressbar(Context context) {
        this(context, null);
    }

    public BdSearchBoxProgressbar(Context context, AttributeSet attrs) {
        super(context, attrs);
        progressBar = new ProgressBar(context, null, android.R.attr.progressBarStyleHorizontal);
        progressBar.setMax(100);
        progressBar.setVisibility(GONE);
        addView(progressBar, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        statusView = new StatusView(context);
        addView(statusView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    /** Shows the load's progress while it runs; a finished load (100) hides the bar. */
    public void setProgressAndShowIfNecessary(int progress) {
        progressBar.setProgress(progress);
        progressBar.setVisibility(progress < 100 ? VISIBLE : GONE);
    }
}
