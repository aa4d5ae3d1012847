/*
 * Builds the browser settings screen from SettingLinear rows and fills it from the default shared
 * preferences. It also pushes several values into AppPreferences, SettingsManager and the cookie
 * manager. Switch rows are flipped by small listener classes or by the toggle methods, which
 * change only the working field and its icon; choice rows open single-choice ConfirmDialogs whose
 * listeners report back. onCreateView must run first, since it finds the rows and calls
 * loadSettings, which every other method relies on for prefs and the row fields.
 */
package com.baidu.browser.settings.fragment;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.baidu.browser.content.videoplayer.VideoPlayerUtil;
import com.baidu.browser.core.event.EventCenter;
import com.baidu.browser.core.event.EventListener;
import com.baidu.browser.framework.ui.ConfirmDialog;
import com.baidu.browser.inteo.R;
import com.baidu.browser.inter.AppPreferences;
import com.baidu.browser.inter.BdApplication;
import com.baidu.browser.settings.BasePreferences;
import com.baidu.browser.settings.SaveTrafficPolicy;
import com.baidu.browser.settings.SettingsManager;
import com.baidu.browser.util.DeviceStorage;
import com.baidu.browser.util.Logger;
import com.baidu.browser.util.OsVersionUtil;
import com.baidu.browser.util.SharedPrefUtil;
import com.baidu.browser.webkit.WebCoreManager;
import com.baidu.webkit.sdk.BCookieManager;

/**
 * Settings screen. Each switch keeps a working value (xxxEnabled) and the value last read or
 * written (xxxSaved). Toggles change only the working value, and onPause writes back just the keys whose
 * two copies differ.
 */
public final class SettingsFragment extends Fragment implements View.OnClickListener,
        EventListener {
    /**
     * Video-play labels last offered in the dialog; this may be the trimmed two-item list when the
     * player is blocked.
     */
    private String[] videoPlayOptions;
    private View divider1, divider2, divider3, divider4, divider6,
            divider7, divider8, divider10, divider11;
    private TextView advancedTitle, videoPlayCategory, privateCategory, gestureCategory,
            otherCategory;

    public SettingsHelper settingsManager = null;

    /**
     * Used as the dialog context in onClick and set to null in onDestroy.
     */
    public Context context = null;

    /**
     * Rows without private are reached directly by listener classes, for example ToggleJsListener
     * updating this icon.
     */
    SettingLinear jsSetting;

    SettingLinear pageShrinkSetting;

    private SettingLinear underlineSetting;

    private SettingLinear trackScaleSetting;

    SettingLinear fullScreenSetting;

    SettingLinear autoFlashSetting;

    SettingLinear html5VideoSetting;

    SettingLinear videoPlaySetting;

    SettingLinear cookieSetting;
    SettingLinear geoSetting;
    SettingLinear preloadSetting;
    SettingLinear gestureSetting;
    SettingLinear animationSetting;

    private SettingLinear resetSetting;

    /**
     * Working values without private are flipped directly by listener classes such as
     * ToggleJsListener and ToggleAnimationListener. The private saved copies change only in
     * loadSettings and onPause.
     */
    boolean jsEnabled;
    private boolean jsSaved;

    private boolean underlineEnabled;
    private boolean underlineSaved;

    private boolean autoHideEnabled;
    private boolean autoHideSaved;

    boolean fullScreenEnabled;
    private boolean fullScreenSaved;

    boolean cookieEnabled;
    private boolean cookieSaved;

    boolean geoEnabled;
    private boolean geoSaved;

    boolean gestureEnabled;
    private boolean gestureSaved;

    boolean preloadEnabled;
    private boolean preloadSaved;

    boolean animationEnabled;
    private boolean animationSaved;

    private boolean trackScaleEnabled;
    private boolean trackScaleSaved;

    boolean html5Enabled;
    private boolean html5Saved;

    /**
     * String values are 1-based positions in resource arrays: "1" selects element 0 of R.array.a.
     */
    String autoFlashValue;
    private String autoFlashSaved;

    String videoPlayValue;
    private String videoPlaySaved;

    /**
     * fontSizeIndex is the 1-based text size read in loadSettings. selectedFontIndex marks the
     * checked item when the size dialog opens and starts equal to it.
     */
    public int fontSizeIndex;
    public int selectedFontIndex;

    /**
     * Created from the application context in loadSettings and kept there; onPause needs it
     * non-null.
     */
    public SharedPreferences prefs;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // A null inflate result is only logged, and the method then returns null without wiring
        // anything.
        View fragmentView = inflater.inflate(R.layout.a6, container, false);
        if (fragmentView == null) {
            Logger.log("null container");
        } else {
            // Each row is looked up and given its listener only while its field is still null, so
            // a second call keeps the first rows. Switch rows listen on the accessory image,
            // choice rows on the whole row.
            if (jsSetting == null) {
                jsSetting = (SettingLinear) fragmentView.findViewById(R.id.js);
                jsSetting.setCheckBoxClickListener(new ToggleJsListener(this));
            }
            if (pageShrinkSetting == null) {
                pageShrinkSetting = (SettingLinear) fragmentView.findViewById(R.id.page_shrink);
                pageShrinkSetting.setOnClickListener(this);
            }
            if (underlineSetting == null) {
                underlineSetting = (SettingLinear) fragmentView.findViewById(R.id.link_with_underline);
                underlineSetting.setCheckBoxClickListener(new UnderlineToggleListener(this));
            }
            if (trackScaleSetting == null) {
                trackScaleSetting = (SettingLinear) fragmentView.findViewById(R.id.track_scale);
                trackScaleSetting.setCheckBoxClickListener(new TrackScaleToggleListener(this));
            }
            if (fullScreenSetting == null) {
                fullScreenSetting = (SettingLinear) fragmentView
                        .findViewById(R.id.full_screen_with_notifybar);
                fullScreenSetting.setCheckBoxClickListener(new FullScreenToggleListener(this));
            }
            if (autoFlashSetting == null) {
                autoFlashSetting = (SettingLinear) fragmentView.findViewById(R.id.auto_flash_switch);
                autoFlashSetting.setOnClickListener(this);
            }
            if (html5VideoSetting == null) {
                html5VideoSetting = (SettingLinear) fragmentView
                        .findViewById(R.id.html5_vedio_first);
                html5VideoSetting.setCheckBoxClickListener(new Html5ToggleListener(this));
            }
            if (videoPlaySetting == null) {
                videoPlaySetting = (SettingLinear) fragmentView.findViewById(R.id.video_play);
                videoPlaySetting.setOnClickListener(this);
            }
            if (cookieSetting == null) {
                cookieSetting = (SettingLinear) fragmentView
                        .findViewById(R.id.pref_item_allow_cookies);
                cookieSetting.setCheckBoxClickListener(new CookieToggleListener(this));
            }
            if (geoSetting == null) {
                geoSetting = (SettingLinear) fragmentView.findViewById(R.id.switch_geo_allow);
                geoSetting.setCheckBoxClickListener(new GeoToggleListener(this));
            }
            if (preloadSetting == null) {
                preloadSetting = (SettingLinear) fragmentView.findViewById(R.id.allow_preload);
                preloadSetting.setCheckBoxClickListener(new PreloadToggleListener(this));
            }
            if (gestureSetting == null) {
                gestureSetting = (SettingLinear) fragmentView.findViewById(R.id.switch_gesture);
                gestureSetting.setCheckBoxClickListener(new GestureToggleListener(this));
            }
            if (animationSetting == null) {
                animationSetting = (SettingLinear) fragmentView
                        .findViewById(R.id.window_switch_animation);
                animationSetting.setCheckBoxClickListener(new ToggleAnimationListener(this));
            }

            // The reset row, the dividers and the category titles are looked up again on every
            // call.
            resetSetting = (SettingLinear) fragmentView
                    .findViewById(R.id.pref_reset_default_settings);
            resetSetting.setOnClickListener(this);

            divider1 = fragmentView.findViewById(R.id.divider_1);
            divider2 = fragmentView.findViewById(R.id.divider_2);
            divider3 = fragmentView.findViewById(R.id.divider_3);
            divider4 = fragmentView.findViewById(R.id.divider_4);
            divider6 = fragmentView.findViewById(R.id.divider_6);
            divider7 = fragmentView.findViewById(R.id.divider_7);
            divider8 = fragmentView.findViewById(R.id.divider_8);
            divider10 = fragmentView.findViewById(R.id.divider_10);
            divider11 = fragmentView.findViewById(R.id.divider_11);

            advancedTitle = (TextView) fragmentView
                    .findViewById(R.id.pref_advanced_display);
            videoPlayCategory = (TextView) fragmentView
                    .findViewById(R.id.pref_category_video_play);
            privateCategory = (TextView) fragmentView
                    .findViewById(R.id.pref_category_private);
            gestureCategory = (TextView) fragmentView
                    .findViewById(R.id.pref_category_gesture);
            otherCategory = (TextView) fragmentView
                    .findViewById(R.id.pref_category_other);

            // Loading must follow the lookups because it sets icons and text on these rows.
            // Registering for event 1100 comes last, so refreshVisibility is triggered only once
            // the rows exist.
            loadSettings();
            EventCenter.getInstance().register(this, 1100);
        }
        return fragmentView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in onCreateView, so event 1100 stops reaching this fragment
        // after it is destroyed.
        EventCenter.getInstance().unregister(this, 1100);
        context = null;
    }

    @Override
    public void onEventRecieved(int eventId) {
        // Only event 1100 is handled; any other id is ignored.
        switch (eventId) {
        case 1100:
            refreshVisibility();
            break;
        }

    }

    @Override
    public void onPause() {
        super.onPause();
        // Writes back only the keys whose working value differs from the saved copy. For example,
        // with jsSaved true and the switch toggled twice, jsEnabled is true again, so "js" is not
        // written.
        SharedPreferences.Editor editor = prefs.edit();
        if (jsSaved != jsEnabled) {
            editor.putBoolean("js", jsEnabled);
        }
        if (underlineSaved != underlineEnabled) {
            editor.putBoolean("link_with_underline", underlineEnabled);
        }
        if (autoHideSaved != autoHideEnabled) {
            editor.putBoolean("auto_hide_titlebar",
                    autoHideEnabled);
            // Several switches are also copied into AppPreferences, SettingsManager or the cookie
            // manager at the moment they change. js, track scale, html5, auto flash and video play
            // go only to the preferences.
            AppPreferences.getInstance().autoHideTitlebar = autoHideEnabled;
        }
        if (fullScreenSaved != fullScreenEnabled) {
            editor.putBoolean("full_screen_with_notifybar",
                    fullScreenEnabled);
            AppPreferences.getInstance().fullScreenWithNotifyBar = fullScreenEnabled;
        }

        if (cookieSaved != cookieEnabled) {
            editor.putBoolean("allow_cookie", cookieEnabled);
            // The cookie manager is updated only when its instance is non-null; the preference is
            // written either way.
            if (BCookieManager.getInstance() != null) {
                BCookieManager.getInstance().setAcceptCookie(cookieEnabled);
            }
        }

        if (gestureSaved != gestureEnabled) {
            editor.putBoolean("switch_gesture",
                    gestureEnabled);
            SettingsManager.getInstance().gestureAllowed = gestureEnabled;
        }

        if (geoSaved != geoEnabled) {
            editor.putBoolean("switch_geo_allow", geoEnabled);
            SettingsManager.getInstance().geoAllowed = geoEnabled;
        }

        if (preloadSaved != preloadEnabled) {
            editor.putBoolean("preload_allow", preloadEnabled);
            SettingsManager.getInstance().preloadAllowed = preloadEnabled;
        }

        if (animationSaved != animationEnabled) {
            editor.putBoolean("window_switch_animation", animationEnabled);
            AppPreferences.getInstance().windowSwitchAnimation = animationEnabled;
        }

        if (trackScaleSaved != trackScaleEnabled) {
            editor.putBoolean("track_scale", trackScaleEnabled);
        }

        // String values are compared with equals, so autoFlashValue and videoPlayValue are
        // expected to be non-null here, as set by loadSettings.
        if (!autoFlashValue.equals(autoFlashSaved)) {
            editor.putString("auto_flash_switch", autoFlashValue);
        }

        if (html5Saved != html5Enabled) {
            editor.putBoolean("html5_vedio_first", html5Enabled);
        }

        if (!videoPlayValue.equals(videoPlaySaved)) {
            editor.putString("video_play",
                    videoPlayValue);
        }
        // After the commit, each saved copy is set to its working value, so the next pause writes
        // nothing unless a row changes again.
        BasePreferences.commitEditor(editor, true);
        jsSaved = jsEnabled;
        underlineSaved = underlineEnabled;
        autoHideSaved = autoHideEnabled;
        fullScreenSaved = fullScreenEnabled;
        cookieSaved = cookieEnabled;
        gestureSaved = gestureEnabled;
        geoSaved = geoEnabled;
        preloadSaved = preloadEnabled;
        animationSaved = animationEnabled;
        trackScaleSaved = trackScaleEnabled;
        autoFlashSaved = autoFlashValue;
        html5Saved = html5Enabled;
        videoPlaySaved = videoPlayValue;
    }

    public void loadSettings() {
        // Prefs come from the application context and are kept for later calls and for onPause.
        if (prefs == null) {
            prefs = PreferenceManager.getDefaultSharedPreferences(
                    BdApplication.getAppContext());
        }
        // Each switch sets its working and saved copies to the same stored value, so a fresh load
        // counts as unchanged. Most switches default to true; html5 defaults to false.
        jsEnabled = jsSaved = SharedPrefUtil.getBoolean(prefs,
                "js", true);
        jsSetting.setCheckedIcon(jsSaved);

        // The text size comes from SettingsManager, not the preferences.
        fontSizeIndex = SettingsManager.getInstance().getTextSize();
        selectedFontIndex = fontSizeIndex;
        String[] items = getResources().getStringArray(R.array.m);
        // The size is 1-based: size 3 shows items[2].
        String sizeInfo = items[Integer.valueOf(fontSizeIndex) - 1];
        pageShrinkSetting.setRightTxt(sizeInfo);

        underlineEnabled  = underlineSaved = SharedPrefUtil.getBoolean(prefs,
                "link_with_underline", true);
        underlineSetting.setCheckedIcon(underlineSaved);

        trackScaleEnabled  = trackScaleSaved = SharedPrefUtil.getBoolean(prefs,
                "track_scale", true);
        trackScaleSetting.setCheckedIcon(trackScaleSaved);

        fullScreenEnabled  = fullScreenSaved = SharedPrefUtil.getBoolean(prefs,
                "full_screen_with_notifybar", true);
        // Full screen, geo, preload, gesture and animation are also pushed to their singletons at
        // load, and the cookie choice goes to the cookie manager, so those hold the stored values
        // even before any pause.
        AppPreferences.getInstance().fullScreenWithNotifyBar = fullScreenSaved;
        fullScreenSetting.setCheckedIcon(fullScreenSaved);

        // Stored as a string defaulting to "1". DeviceStorage.toInt(...) - 1 picks the label, so
        // "1" shows element 0 of R.array.a.
        autoFlashValue = autoFlashSaved = SharedPrefUtil.getString(prefs,
                "auto_flash_switch", "1");
        String flashInfo = getResources().getStringArray(R.array.a)[DeviceStorage
                .toInt(autoFlashSaved) - 1];
        autoFlashSetting.setRightTxt(flashInfo);

        html5Enabled = html5Saved = SharedPrefUtil.getBoolean(prefs,
                "html5_vedio_first", false);
        html5VideoSetting.setCheckedIcon(html5Enabled);

        videoPlayValue = videoPlaySaved = SharedPrefUtil.getString(prefs,
                "video_play", "1");
        // When VideoPlayerUtil.isNotBlocked() is false, a stored "1" is shown and used as "2".
        // Both copies change, so onPause sees no difference and leaves the stored "1" in place.
        if (!VideoPlayerUtil.isNotBlocked()) {
            if (videoPlayValue.equals("1")) {
                videoPlaySaved = "2";
                videoPlayValue = "2";
            }
        }
        String videoInfo = getResources().getStringArray(R.array.r)[DeviceStorage
                        .toInt(videoPlaySaved) - 1];
        videoPlaySetting.setRightTxt(videoInfo);
        // The mode passed to SettingsManager is the possibly adjusted saved value, converted to an
        // int.
        SettingsManager.getInstance().setVideoPlayMode(DeviceStorage.toInt(videoPlaySaved));

        cookieEnabled = cookieSaved = SharedPrefUtil.getBoolean(prefs,
                "allow_cookie", true);
        cookieSetting.setCheckedIcon(cookieSaved);
        if (BCookieManager.getInstance() != null) {
            BCookieManager.getInstance().setAcceptCookie(cookieSaved);
        }

        geoEnabled = geoSaved = SharedPrefUtil.getBoolean(prefs,
                "switch_geo_allow", true);
        geoSetting.setCheckedIcon(geoSaved);
        SettingsManager.getInstance().geoAllowed = geoSaved;

        preloadEnabled = preloadSaved = prefs.getBoolean("preload_allow",
                true);
        preloadSetting.setCheckedIcon(preloadSaved);
        SettingsManager.getInstance().preloadAllowed = preloadSaved;

        gestureEnabled = gestureSaved = prefs.getBoolean("switch_gesture", true);
        gestureSetting.setCheckedIcon(gestureSaved);
        SettingsManager.getInstance().gestureAllowed  = gestureSaved;

        animationEnabled = animationSaved = SharedPrefUtil
                .getBoolean(prefs, "window_switch_animation", true);
        animationSetting.setCheckedIcon(animationSaved);
        AppPreferences.getInstance().windowSwitchAnimation = animationSaved;

        // Visibility and theme are applied last, once every row has its state.
        refreshVisibility();
    }

    private void refreshVisibility() {
        // Without the web core, the html5 video, underline and track scale rows and their dividers
        // are set to GONE. This method only hides rows; it never sets them visible.
        if (!WebCoreManager.getInstance().isCoreEnabled()) {
            html5VideoSetting.setVisibility(View.GONE);
            divider7.setVisibility(View.GONE);

            underlineSetting.setVisibility(View.GONE);
            divider3.setVisibility(View.GONE);

            trackScaleSetting.setVisibility(View.GONE);
            divider4.setVisibility(View.GONE);
        }

        // The video play row hides when the core is off, when the save-traffic switch
        // is_open_video_play is off, or when OsVersionUtil.isLegacy() is true. divider7 is also
        // hidden with the html5 row, so either condition removes it.
        if (!WebCoreManager.getInstance().isCoreEnabled()
                || !SaveTrafficPolicy.getInstance().config.switches.isOn("is_open_video_play")
                || OsVersionUtil.isLegacy()) {
            videoPlaySetting.setVisibility(View.GONE);
            divider7.setVisibility(View.GONE);
        }

        // Theme colors are reapplied to every row, divider and category title on each call,
        // including calls from event 1100.
        jsSetting.applyTheme();
        pageShrinkSetting.applyTheme();
        underlineSetting.applyTheme();
        trackScaleSetting.applyTheme();
        fullScreenSetting.applyTheme();
        autoFlashSetting.applyTheme();
        html5VideoSetting.applyTheme();
        videoPlaySetting.applyTheme();
        cookieSetting.applyTheme();
        geoSetting.applyTheme();
        preloadSetting.applyTheme();
        gestureSetting.applyTheme();
        animationSetting.applyTheme();

        resetSetting.applyTheme();

        // Colors come from the application's resources rather than the fragment's.
        Resources resources = BdApplication.getInstance().getResources();

        divider1.setBackgroundColor(resources.getColor(R.color.q));
        divider2.setBackgroundColor(resources.getColor(R.color.q));
        divider3.setBackgroundColor(resources.getColor(R.color.q));
        divider4.setBackgroundColor(resources.getColor(R.color.q));
        divider6.setBackgroundColor(resources.getColor(R.color.q));
        divider7.setBackgroundColor(resources.getColor(R.color.q));
        divider8.setBackgroundColor(resources.getColor(R.color.q));
        divider10.setBackgroundColor(resources.getColor(R.color.q));
        divider11.setBackgroundColor(resources.getColor(R.color.q));

        advancedTitle.setTextColor(resources.getColor(R.color.o));
        advancedTitle.setBackgroundColor(resources.getColor(R.color.m));

        videoPlayCategory.setTextColor(resources.getColor(R.color.o));
        videoPlayCategory.setBackgroundColor(resources.getColor(R.color.m));

        privateCategory.setTextColor(resources.getColor(R.color.o));
        privateCategory.setBackgroundColor(resources.getColor(R.color.m));

        gestureCategory.setTextColor(resources.getColor(R.color.o));
        gestureCategory.setBackgroundColor(resources.getColor(R.color.m));

        otherCategory.setTextColor(resources.getColor(R.color.o));
        otherCategory.setBackgroundColor(resources.getColor(R.color.m));
    }

    @Override
    public void onClick(View view) {
        // Dispatches on which row view was clicked; every dialog is built on the context field.
        if (view != null) {
            if (view.equals(pageShrinkSetting)) {
                ConfirmDialog dialog = new ConfirmDialog(context);
                String title = getString(R.string.ne);
                dialog.setTitle(title);
                String[] items = getResources().getStringArray(R.array.m);
                // The size dialog preselects selectedFontIndex - 1, so index 2 checks items[1].
                // PageShrinkChoiceListener receives the same array.
                dialog.setSingleChoiceItems(items, Integer.valueOf(selectedFontIndex)
                        -1, new PageShrinkChoiceListener(this, items));
                dialog.setNegativeBtn(getString(R.string.ct), null);
                dialog.apply();
                dialog.show();
            } else if (view.equals(underlineSetting)) {
                toggleUnderline();
            } else if (view.equals(trackScaleSetting)) {
                toggleTrackScale();
            } else if (view.equals(autoFlashSetting)) {
                ConfirmDialog dialog = new ConfirmDialog(context);
                dialog.setTitle(getString(R.string.m1));
                dialog.setSingleChoiceItems(getResources().getStringArray(R.array.a),
                        DeviceStorage.toInt(autoFlashValue) - 1, new AutoFlashChoiceListener(this));
                dialog.setNegativeBtn(getString(R.string.ct), null);
                dialog.apply();
                dialog.show();
            } else if (view.equals(videoPlaySetting)) {
                ConfirmDialog dialog = new ConfirmDialog(context);
                dialog.setTitle(getString(R.string.nv));
                videoPlayOptions = getResources().getStringArray(R.array.r);
                int index = DeviceStorage.toInt(videoPlayValue) - 1;

                // When the player is blocked and there are three labels, the first label is
                // dropped and the index is shifted down by one. Value "2" gives index 1, then 0,
                // which points at tmp[0], the former second label. After loadSettings has replaced
                // a "1" with "2", the shifted index starts at 0 or above.
                if (!VideoPlayerUtil.isNotBlocked() && videoPlayOptions.length == 3) {
                    String[] tmp = new String[] {videoPlayOptions[1], videoPlayOptions[2]};
                    videoPlayOptions = tmp;
                    index = index - 1;
                }

                dialog.setSingleChoiceItems(videoPlayOptions, index,
                        new VideoPlayChoiceListener(this));
                dialog.setNegativeBtn(getString(R.string.ct), null);
                dialog.apply();
                dialog.show();
            } else if (view.equals(resetSetting)) {
                // Reset asks for confirmation first. Only the positive button runs
                // ResetConfirmListener; the negative button has no listener.
                ConfirmDialog dialog = new ConfirmDialog(context);
                dialog.setTitle(getResources().getString(
                        R.string.dy));
                dialog.setMessage(getResources().getString(
                        R.string.nj));
                dialog.setPositiveBtn(getResources().getString(R.string.dl),
                        new ResetConfirmListener(this));
                dialog.setNegativeBtn(getString(R.string.ct), null);
                dialog.apply();
                dialog.show();
        }
        }
    }

    /**
     * The toggle helpers flip only the working value and its icon; saving waits for onPause.
     */
    final void toggleUnderline() {
        underlineEnabled = !underlineEnabled;
        underlineSetting.setCheckedIcon(underlineEnabled);
    }

    final void toggleTrackScale() {
        trackScaleEnabled = !trackScaleEnabled;
        trackScaleSetting.setCheckedIcon(trackScaleEnabled);
    }

    final void toggleFullScreen() {
        fullScreenEnabled = !fullScreenEnabled;
        fullScreenSetting.setCheckedIcon(fullScreenEnabled);
    }

    final void toggleHtml5Video() {
        html5Enabled = !html5Enabled;
        html5VideoSetting.setCheckedIcon(html5Enabled);
    }

    final void toggleCookie() {
        cookieEnabled = !cookieEnabled;
        cookieSetting.setCheckedIcon(cookieEnabled);
    }

    final void toggleGeo() {
        geoEnabled = !geoEnabled;
        geoSetting.setCheckedIcon(geoEnabled);
    }

    final void togglePreload() {
        preloadEnabled = !preloadEnabled;
        preloadSetting.setCheckedIcon(preloadEnabled);
    }

    final void toggleGesture() {
        gestureEnabled = !gestureEnabled;
        gestureSetting.setCheckedIcon(gestureEnabled);
    }
}
