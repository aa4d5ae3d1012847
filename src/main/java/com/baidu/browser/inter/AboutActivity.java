/*
 * Shows the app's about screen with version, engine and framework lines, and routes each tapped
 * entry to an action: sharing, an update check, store rating, feedback, the official site, a QR
 * code dialog, or a country-specific Facebook page. Entries that open a page hand the address to
 * the browser frame and then close the activity. Tapping the icon five times within two seconds
 * unlocks a hidden debug dialog reached through the app row; the unlock lives only in this
 * activity instance. Activity results are passed on to the Facebook share manager.
 */
package com.baidu.browser.inter;

import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.SystemClock;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.browser.core.common.util.BdActivity;
import com.baidu.browser.framework.FrameController;
import com.baidu.browser.framework.ui.ConfirmDialog;
import com.baidu.browser.inteo.R;
import com.baidu.browser.config.AppConfig;
import com.baidu.browser.config.spdy.SpdySupport;
import com.baidu.browser.settings.BasePreferences;
import com.baidu.browser.share.BdShare;
import com.baidu.browser.share.BdShareData;
import com.baidu.browser.share.BdShareFacebookManager;
import com.baidu.browser.util.BitmapUtils;
import com.baidu.browser.util.CFromUtil;
import com.baidu.browser.util.ChannelUtils;
import com.baidu.browser.util.DeviceInfo;
import com.baidu.browser.util.ToolbarUtil;
import com.baidu.browser.version.VersionConfig;
import com.baidu.browser.version.VersionManager;
import com.baidu.browser.version.update.UpdateManager;
import com.baidu.browser.webkit.WebCoreManager;

public class AboutActivity extends BdActivity implements View.OnClickListener {

    public static String FACEBOOK_URL = "http://www.facebook.com/examplepage";

    public static String FACEBOOK_ID_URL = "https://www.facebook.com/ExamplePageID/";

    public static String FACEBOOK_THAI_URL = "https://www.facebook.com/ExamplePageThailand";

    /**
     * Created on the first QR tap and reused for later taps.
     */
    private QrCodeDialog qrCodeDialog = null;

    /** debug unlock */
    private boolean debugUnlocked = false;

    /** click times record */
    long[] clickTimes = new long[5];

    /**
     * Choice currently marked in the debug dialog; package-visible, and the dialog's listeners are
     * constructed with this activity.
     */
    int selectedItem;

    /**
     * Debug choice read from preferences when the dialog opens; selectedItem starts from it.
     */
    int savedChoice;

    /**
     * Called when the activity starts.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.a);
        findViewById(R.id.back).setOnClickListener(this);
        findViewById(R.id.checkup).setOnClickListener(this);
        findViewById(R.id.rate_us).setOnClickListener(this);
        findViewById(R.id.feedback).setOnClickListener(this);
        findViewById(R.id.btn_facebook).setOnClickListener(this);
        findViewById(R.id.official_website).setOnClickListener(this);
        findViewById(R.id.qrcode).setOnClickListener(this);
        findViewById(R.id.about_share).setOnClickListener(this);
        findViewById(R.id.du_icon).setOnClickListener(this);
        findViewById(R.id.layout_app).setOnClickListener(this);
        findViewById(R.id.layout_container).setBackgroundColor(Color.WHITE);
        final ImageView backView = (ImageView)findViewById(R.id.back);
        // In right-to-left layouts the back arrow comes from a custom bitmap instead of the
        // drawable.
        if (ToolbarUtil.isRtl()) {
            backView.setImageBitmap(BitmapUtils.getCustomBackIcon());
        } else {
            backView.setImageResource(R.drawable.iz);
        }
        String country = AppPreferences.getInstance().getCountryCode(false);
        // The Facebook row stays visible only for country codes id and th; every other code hides
        // it.
        if (!country.equals("id") && !country.equals("th")) {
            findViewById(R.id.layout_facebook).setVisibility(View.GONE);
        }
        TextView aboutTextView = (TextView)findViewById(R.id.about_info);
        aboutTextView.setText(R.string.j);
        TextView appVersionTextView = (TextView)findViewById(R.id.app_version);
        String version = "";
        if (!TextUtils.isEmpty(VersionManager.getInstance().versionName)) {
            int firstDot = VersionManager.getInstance().versionName.indexOf(".");
            int endIdx = VersionManager.getInstance().versionName.indexOf(".") + VersionManager.getInstance().versionName.substring(VersionManager.getInstance().versionName.indexOf(".") + 1).indexOf(".") + 1;
            version = VersionManager.getInstance().versionName.substring(0, endIdx);
            version = version == null ? "" : version;
        }
        appVersionTextView.setText(getString(R.string.k) + ":" + version);
        TextView engineInfoTextView = (TextView)findViewById(R.id.engine_info);
        WebCoreManager.getInstance();
        // The engine name is shown only when the Zeus core is loaded and the t5 config is enabled;
        // otherwise the line ends with one of two strings, chosen by whether the SPDY config is
        // supported.
        if (WebCoreManager.isZeusLoaded() && AppConfig.getInstance().t5Config.isEnabled()) {
            engineInfoTextView
                    .setText(getString(R.string.o0) + WebCoreManager.getInstance().engineName);
        } else {
            engineInfoTextView
                    .setText(getString(R.string.o0) + (SpdySupport.isSupported(AppConfig.getInstance().t5Config.spdyConfig) ? getString(R.string.sb) : getString(R.string.kw)));
        }
        TextView frameInfoTextView = (TextView)findViewById(R.id.framework_info);
        // This line shows the full version name, unlike the trimmed major.minor above.
        frameInfoTextView.setText(getString(R.string.mg) + VersionManager.getInstance().versionName);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back:
                finish();
                break;

            case R.id.about_share:
                BdShare.getInstance().share(this, new BdShareData(), null, BdShare.TYPE_PAGE, 3);
                break;

            case R.id.du_icon:
                // Once unlocked, further icon taps only show a notice.
                if (debugUnlocked) {
                    Toast.makeText(this, R.string.wh, Toast.LENGTH_SHORT).show();
                } else {
                    // Shifts the tap history one slot left and stores this tap last; debug unlocks
                    // when the oldest of the five is at most 2000 ms old, that is, five taps
                    // within two seconds.
                    System.arraycopy(clickTimes, 1, clickTimes, 0, clickTimes.length - 1);
                    clickTimes[clickTimes.length - 1] = SystemClock.uptimeMillis();
                    if (clickTimes[0] >= SystemClock.uptimeMillis() - 2000) {
                        debugUnlocked = true;
                        Toast.makeText(this, R.string.wi, Toast.LENGTH_SHORT).show();
                    }
                }
                break;

            case R.id.layout_app:
                // The app row does nothing until the icon taps have unlocked debug mode.
                if (debugUnlocked) {
                    ConfirmDialog dialog = new ConfirmDialog(AboutActivity.this);
                    // The title joins version name, build info, cFrom and channel with
                    // underscores.
                    dialog.setTitle(DeviceInfo.getVersionName() + "_" + DeviceInfo.getBuildInfo() + "_cf=" + CFromUtil.getCFrom() + "_of=" + ChannelUtils.getChannel());
                    String[] theme = getResources().getStringArray(R.array.a7);
                    savedChoice = AppPreferences.getInstance().getDebugChoice();
                    selectedItem = savedChoice;
                    // The dialog opens with the stored choice preselected; choice and confirm are
                    // handled by listeners built with this activity.
                    dialog.setSingleChoiceItems(theme, selectedItem, new DebugChoiceListener(this));
                    dialog.setNegativeBtn(getString(R.string.ct), null);
                    dialog.setPositiveBtn(getString(R.string.dl), new DebugConfirmListener(this));
                    dialog.apply();
                    dialog.show();
                }
                break;

            case R.id.checkup:
                // The listener is attached before the check restarts, and the activity closes right
                // after starting the check.
                UpdateManager.getInstance().attachListener();
                UpdateManager.getInstance().reset();
                finish();
                break;

            case R.id.rate_us: {
                String packageName = getPackageName();
                // The explicit Play Store activity is tried first; if starting it throws, for
                // instance because that app is absent, the store page opens in the browser frame
                // instead and the activity closes.
                try {
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    String uriStr = "market://details?id=" + packageName;
                    intent.setData(Uri.parse(uriStr));
                    intent.setClassName("com.android.vending", "com.google.android.finsky.activities.MainActivity");
                    startActivity(intent);
                } catch (Exception anfe) {
                    FrameController frameCtr = BrowserActivity.getFrame();
                    if (frameCtr != null) {
                        String url = "https://play.google.com/store/apps/details?id=" + packageName;
                        frameCtr.showSearchResult(url, true);
                    }
                    finish();
                }
                // rate_mark is stored whichever way the store was reached; when the store app
                // starts, this activity stays open.
                SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(this);
                SharedPreferences.Editor editor = sp.edit();
                editor.putBoolean("rate_mark", true);
                BasePreferences.commitEditor(editor, true);
                break;
            }

            case R.id.feedback:
                // The frame may be absent, in which case nothing opens; the activity closes either
                // way.
                if (FrameController.instance != null) {
                    FrameController frameCtr = FrameController.instance;
                    VersionConfig.getInstance();
                    frameCtr.showSearchResult(VersionConfig.getFeedbackUrl(), true);
                }
                finish();
                break;

            case R.id.official_website:
                if (FrameController.instance != null) {
                    FrameController frameCtr = FrameController.instance;
                    frameCtr.showSearchResult("http://site.example/official/home", true);
                }
                finish();
                break;

            case R.id.qrcode:
                // Built once and kept; the isShowing check keeps a dialog that is already up from
                // being shown again.
                if (qrCodeDialog == null) {
                    qrCodeDialog = new QrCodeDialog(this, this);
                }
                if (qrCodeDialog != null && !qrCodeDialog.isShowing()) {
                    qrCodeDialog.show();
                }
                break;

            case R.id.btn_facebook:
                if (FrameController.instance != null) {
                    FrameController frameCtr = FrameController.instance;
                    // Same country codes as in onCreate: id and th get their own pages, any other
                    // code the default page.
                    String country = AppPreferences.getInstance().getCountryCode(false);
                    String url = FACEBOOK_URL;
                    if (country.equals("id")) {
                        url = FACEBOOK_ID_URL;
                    } else if (country.equals("th")) {
                        url = FACEBOOK_THAI_URL;
                    }
                    frameCtr.showSearchResult(url, true);
                }
                finish();
                break;

            default:
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // After the base handling, every result is also passed to the Facebook share manager.
        BdShareFacebookManager.getInstance().onActivityResult(requestCode, resultCode, data);
    }

}
