/*
 * Builds a browser settings screen, applies the current values to it and acts on the user's
 * clicks. onCreateView inflates one layout, looks up every row, title, checkbox image and divider,
 * and colours them. It then reads the current values from preferences and the various managers,
 * and shows or hides rows depending on the device and which web engine is present. Every clickable
 * view uses onClick, which switches on the view id. A toggle writes its new value at once; other
 * rows open a ConfirmDialog whose listener objects are built with this fragment and reach back
 * into its package-visible fields and static helpers. The language choice is only held in memory
 * and is committed in onPause. The host activity must be attached before the view is created.
 */
package com.baidu.browser.settings.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.browser.adblock.AdblockManager;
import com.baidu.browser.cleantool.CleanPrefs;
import com.baidu.browser.core.event.EventCenter;
import com.baidu.browser.floatwindow.FloatWindowPosition;
import com.baidu.browser.floatwindow.FloatWindowService;
import com.baidu.browser.framework.FrameController;
import com.baidu.browser.framework.ui.BrightnessDialog;
import com.baidu.browser.framework.ui.ConfirmDialog;
import com.baidu.browser.homepage.card.CardConfig;
import com.baidu.browser.inteo.R;
import com.baidu.browser.inter.AppPreferences;
import com.baidu.browser.inter.BdApplication;
import com.baidu.browser.inter.BrowserActivity;
import com.baidu.browser.inter.notification.SearchBoxController;
import com.baidu.browser.config.AppConfig;
import com.baidu.browser.config.spdy.SpdySupport;
import com.baidu.browser.push.PushManager;
import com.baidu.browser.searchbox.SearchBoxView;
import com.baidu.browser.settings.BdBrowserSettingsActivity;
import com.baidu.browser.settings.DefaultBrowserHelper;
import com.baidu.browser.settings.SettingsManager;
import com.baidu.browser.share.BdShareFacebookManager;
import com.baidu.browser.skin.SkinManager;
import com.baidu.browser.stat.BehaviorTracker;
import com.baidu.browser.stat.StatReporter;
import com.baidu.browser.util.VersionUtils;
import com.baidu.browser.util.BdRestartActivity;
import com.baidu.browser.util.BrowserUtils;
import com.baidu.browser.util.Logger;
import com.baidu.browser.util.SharedPrefUtil;
import com.baidu.browser.version.VersionConfig;
import com.baidu.browser.version.update.UpdateManager;
import com.baidu.browser.webkit.WebCoreManager;
import com.baidu.browser.webkit.WebWindowState;

/**
 * The lint check is silenced because of the extra boolean constructor; a fragment the system
 * re-creates goes through the no-argument constructor, so scheduleRefresh is then false.
 */
@SuppressLint("ValidFragment")
public final class SettingsFragment2 extends Fragment implements View.OnClickListener {
	/**
	 * Host activity, cast and stored in onAttach; dialogs, services, broadcasts and finish() all
	 * go through it, so every click and onCreateView depend on it being set.
	 */
	BdBrowserSettingsActivity settingsActivity;
	ScrollView scrollView;
	/**
	 * Inflated in onCreateView; every view field below is looked up from it, so none of them is
	 * valid before onCreateView has run.
	 */
	private View rootView;
	
	// 顶层 linear row id   
	private View langRow, textSizeRow, webkitUaRow, volumeModeRow, brightnessRow, installT5Row, 
	facebookRow, twitterRow, floatWindowRow, defaultBrowserRow, clearRecordRow, joinPlanRow, remindExitRow,
	pushNewsRow, searchboxRow, urlRestoreRow, uninstallZeusRow, checkUpdateRow,
	rateRow, feedbackRow, aboutRow, t5Container, adblockContainer,adblockRecordRow, cleanToolRow;
	/**
	 * Package-visible so the static disableZeus can hide it; on Neon devices the same row is
	 * titled either as "disable" or as "reopen" the engine.
	 */
	View disableZeusRow;
	/**
	 * Only divider6 (next to the uninstall row), divider7 (push news) and divider17 (search box)
	 * are ever hidden; all of them are recoloured in onCreateView.
	 */
	private View divider1, divider2, divider3, divider4, divider6, divider7, divider8, divider10,
	divider11, divider12, divider13, divider14, divider15, divider16, divider17, divider18;
	private View adblockDivider;
	
	// 顶层 linear title id   
	private TextView generalTitle, t5Title, desktopWidgetTitle, accountTitle,
	otherSettingsTitle, aboutCategoryTitle;
    private TextView adblockEngineTitle;
	private TextView langTitle, textSizeTitle, webkitUaTitle,
    volumeModeTitle, brightnessTitle, installT5Title;
	
	private TextView disableZeusTitle, uninstallZeusTitle;
    
    private TextView floatWindowTitle;
	private ImageView floatWindowCheckbox;
	private ImageView floatWindowTipButton;
    
    /** facebook login */
	TextView facebookTitle, facebookValue;
    /** twitter login*/
	private TextView twitterTitle, twitterValue;
	private ImageView defaultBrowserCheckbox;
	private TextView defaultBrowserTitle;
	private TextView clearRecordTitle;
	
	/** join plan */
	private ImageView joinPlanCheckbox;
	private TextView joinPlanTitle;
	
	/** remind exit*/
	public ImageView remindExitCheckbox;
	private TextView remindExitTitle;
	
	/**push news*/
	ImageView pushNewsCheckbox;
	private TextView pushNewsTitle;
	
	/** searchbox */
	private ImageView searchboxCheckbox;
	private ImageView searchboxTipButton;
	private TextView searchboxTitle;

    /** url restore checkbox */
    private ImageView urlRestoreCheckbox;
    private TextView urlRestoreTitle;
    
    /** clean tool checkbox */
    private ImageView cleanToolCheckbox;
    private TextView cleanToolText;
    private View cleanToolRedPoint;
	
	private TextView checkUpdateTitle;
	private TextView checkUpdateTips;
	private TextView rateTitle;
	private TextView feedbackTitle;
	private TextView aboutTitle;
	
	TextView langValue;
    public TextView webkitUaValue;
	public TextView textSizeValue;
	public TextView volumeModeValue;
	
    /**adblock*/
    private ImageView adblockCheckbox;
    private ImageView adblockPopupIcon;
    TextView adblockRecordCount;
	
    /** 初始状态、标志位*/
	private boolean defaultBrowserChecked;
	/**
	 * Initial ticks for the clear-record dialog; onCreateView overwrites them from default
	 * SharedPreferences, and they are package-visible so the dialog listeners can change them.
	 */
	boolean clearCookieChecked = true;
	boolean clearFormChecked = true;
	boolean clearHistoryChecked = true;
	/**
	 * Read-later is the only choice defaulting to false; onCreateView passes this field as the
	 * preference default, so the stored value wins only when one exists.
	 */
	boolean clearReadLaterChecked = false;
	boolean clearCacheChecked = true;
	boolean clearSearchChecked = true;
    
    /**
     * Default SharedPreferences, created in onCreateView only when still null; it is public, so a
     * caller may supply one earlier.
     */
    public SharedPreferences prefs; 
	/**
	 * Working user-agent choice as a 1-based numeric string; webkitUaSaved keeps the value read
	 * from "webkit_ua" (default "1") when the view was built.
	 */
	public String webkitUa;
	public String webkitUaSaved;
	/**
	 * Text size as read from SettingsManager; textSizeIndex starts equal to it and is the 1-based
	 * choice the text-size dialog highlights.
	 */
	public int fontSize;
	public int textSizeIndex;
	/**
	 * Volume mode from AppPreferences.defaultVolumeMode; volumeModeIndex starts equal to it and is
	 * the 1-based choice the dialog highlights.
	 */
	public int volumeMode;
	public int volumeModeIndex;
	/**
	 * savedLanguage is the stored language when the view was built, selectedLanguage the user's
	 * current choice. onPause compares the two, so a mismatch is what triggers saving and restart.
	 */
	String savedLanguage;
	String selectedLanguage;
	/**
	 * Choice made inside an open language dialog; it is reset to selectedLanguage each time the
	 * dialog opens.
	 */
	String pendingLanguage;
    
    private final int defaultMode = 0;

	/**
	 * One field shared by the disable-engine, uninstall, clear-record and push-news prompts;
	 * cancelClearData dismisses whichever of them was stored last.
	 */
	private ConfirmDialog dialog;
	/**
	 * Kept in a field so the confirm, cancel and key listeners, which receive only the fragment,
	 * can reach the open dialog.
	 */
	BrightnessDialog brightnessDialog;
	
	/**
	 * Final, so both constructors create it; the SettingsHandler is given this fragment.
	 */
	final Handler messageHandler;
	
	/**
	 * Set only through the boolean constructor; when true, onCreateView posts PostCreateRunnable
	 * once the view has been built.
	 */
	private boolean scheduleRefresh;
	
	
	/**
	 * Passing true asks for the post-create runnable after the view is built.
	 */
	public SettingsFragment2(boolean flag) {
		messageHandler = new SettingsHandler(this);
		scheduleRefresh = flag;
	}
	
	/**
	 * Used by the system on re-creation; scheduleRefresh keeps its default false.
	 */
	public SettingsFragment2() {
		messageHandler = new SettingsHandler(this);
	}
	
	/* (non-Javadoc)
	 * @see android.support.v4.app.Fragment#onActivityResult(int, int, android.content.Intent)
	 */
	@Override
	public final void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
		// Every result is forwarded regardless of request code; the Facebook login in onClick
		// passes this fragment as the launcher, so its result comes back here.
		BdShareFacebookManager.getInstance().onActivityResult(requestCode, resultCode, data);
	}

	/* (non-Javadoc)
	 * @see android.support.v4.app.Fragment#onAttach(android.app.Activity)
	 */
	@Override
	public final void onAttach(Activity activity) {
		super.onAttach(activity);
		// Throws ClassCastException if hosted by any other activity; the Fragment lifecycle runs
		// this before onCreateView, which relies on the field.
		settingsActivity = (BdBrowserSettingsActivity) activity;
	}

	/**
	 * Hides the clean-tool red dot once the "clean_tool_show_redpoint" flag is false.
	 */
	private void updateCleanToolRedPoint() {
		AppPreferences appPrefs = AppPreferences.getInstance();
		appPrefs.open();
		// Defaults to true, so the dot stays as laid out until the flag has been written.
		boolean redPointShow = appPrefs.getBoolean("clean_tool_show_redpoint", true);
		appPrefs.close();
		// Only hides the dot; nothing here makes it visible again.
		if (!redPointShow) {
			cleanToolRedPoint.setVisibility(View.GONE);
		}
	}
	
	/* (non-Javadoc)
	 * @see android.view.View.OnClickListener#onClick(android.view.View)
	 */
	@Override
	public final void onClick(View v) {
		// Dispatches on the clicked view's id; rows, checkbox images and tip buttons all register
		// this listener in onCreateView.
		switch (v.getId()) {
			case R.id.local_home_lang: {
				StatReporter.getInstance().track("180100-2");
				ConfirmDialog langDialog = new ConfirmDialog(settingsActivity);
				// The localized title gets "/Language" appended so the row can be found whatever
				// the current language is.
				langDialog.setTitle(getString(R.string.mm) + "/Language");
				// Labels (aa) and stored values (a6) are parallel arrays: position i in one
				// matches position i in the other.
				final String[] labels = getResources().getStringArray(R.array.aa);
				final String[] values = getResources().getStringArray(R.array.a6);
				// Gives -1 when selectedLanguage is not among the values; onCreateView tests that
				// same -1 result.
				int checked = BrowserUtils.indexOfString(values, selectedLanguage);
				// Resets any choice left over from an earlier, cancelled dialog so the new one
				// starts from the current selection.
				pendingLanguage = selectedLanguage;
				langDialog.setSingleChoiceItems(labels, checked, new OnLangDialogItemSelected(this, values));
				langDialog.setNegativeBtn(getString(R.string.ct), null);
				// The confirm listener gets both arrays so it can map the picked position to a
				// stored value and a shown label.
				langDialog.setPositiveBtn(getString(R.string.dl), new ConfirmLangChange(this, labels, values));
				langDialog.apply();
				langDialog.show();
				break;
			}
			case R.id.webview_textsize: {
				ConfirmDialog wvTextSizeDialog = new ConfirmDialog(settingsActivity);
				wvTextSizeDialog.setTitle(getString(R.string.ns));
				final String[] labels = getResources().getStringArray(R.array.p);
				// The index is 1-based and the dialog is 0-based: textSizeIndex 3 highlights row
				// 2. The item listener gets the labels so it can show the picked one.
				wvTextSizeDialog.setSingleChoiceItems(labels, Integer.valueOf(textSizeIndex)-1, new SingleChoiceListener(this, labels));
				wvTextSizeDialog.setNegativeBtn(getString(R.string.ct), null);
				wvTextSizeDialog.apply();
				wvTextSizeDialog.show();
				break;
			}
			case R.id.webkit_ua: {
				ConfirmDialog webkitUaDialog = new ConfirmDialog(settingsActivity);
				webkitUaDialog.setTitle(getString(R.string.nx));
				final String[] labels = getResources().getStringArray(R.array.y);
				// Stays 0 if webkitUa is not numeric.
				int value = 0;
				try {
					value = Integer.valueOf(webkitUa);
				} catch (NumberFormatException e) {
					e.printStackTrace();
				}
				// 1-based to 0-based: webkitUa "2" highlights row 1. There is no confirm button;
				// the item listener handles the pick.
				webkitUaDialog.setSingleChoiceItems(labels, value - 1, new OnWebkitUaItemSelected(this));
				webkitUaDialog.setNegativeBtn(getString(R.string.ct), null);
				webkitUaDialog.apply();
				webkitUaDialog.show();
				break;
			}
			case R.id.volume_mode: {
				ConfirmDialog volumeModeDialog = new ConfirmDialog(settingsActivity);
				volumeModeDialog.setTitle(getString(R.string.nw));
				final String[] labels = getResources().getStringArray(R.array.s);
                // Same 1-based to 0-based shift as text size: volumeModeIndex 1 highlights row 0.
                volumeModeDialog.setSingleChoiceItems(labels, Integer.valueOf(volumeModeIndex)-1, new OnVolumeModeItemSelected(this, labels));
				volumeModeDialog.setNegativeBtn(getString(R.string.ct), null);
				volumeModeDialog.apply();
				volumeModeDialog.show();
				break;
			}
			case R.id.user_brightness_adjustment: {
				// An editor on the default preferences is handed to the confirm listener so it can
				// store the chosen brightness.
				final SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(BdApplication.getAppContext()).edit();
				brightnessDialog = new BrightnessDialog(settingsActivity);
				brightnessDialog.setTitle(getString(R.string.ks));
				brightnessDialog.setPositiveBtn(getString(R.string.dl), 
						new BrightnessConfirmListener(this, editor));
				brightnessDialog.setNegativeBtn(getString(R.string.ct), 
						new BrightnessCancelListener(this));
				// A key listener is installed alongside the buttons; all three listeners reach the
				// dialog through the brightnessDialog field.
				brightnessDialog.setOnKeyListener(
					new BrightnessKeyListener(this));
				brightnessDialog.apply();
				brightnessDialog.show();
				break;
			}
			case R.id.install_t5:
				//切换为T5模式
				if (BrowserActivity.getFrame() != null && settingsActivity != null) {
					// Switches the browser frame's engine with flag true and mode 4, then closes
					// settings; if there is no frame or activity the click does nothing.
					BrowserActivity.getFrame().switchEngine(true, 4);
					settingsActivity.finish();
				}
				break;
			
			case R.id.pref_item_disable_zeus:{
				WebCoreManager.getInstance();
				// With the engine installed the user must confirm; DisableZeusConfirmListener
				// carries the work out.
				if (WebCoreManager.isZeusInstalled()) {
					dialog = new ConfirmDialog(settingsActivity);
					dialog.setTitle(getString(R.string.dy));
					dialog.setMessage(getString(R.string.zeus_disable_msg));
					dialog.setPositiveBtn(getString(R.string.dl), new DisableZeusConfirmListener(this));
					dialog.setNegativeBtn(getString(R.string.ct), null);
					dialog.apply();
					dialog.show();
				} else {
					//切换为T5模式
					BrowserActivity.getFrame().switchEngine(true, 4);
					settingsActivity.finish();
				}
				break;
			}
			case R.id.pref_item_uninstall_zeus:{
				// Confirming leads through ClearDataConfirmListener; declining goes through
				// cancelClearData.
				dialog = new ConfirmDialog(settingsActivity);
				dialog.setTitle(getString(R.string.dy));
				dialog.setMessage(getString(R.string.zeus_uninstall_msg));
				dialog.setPositiveBtn(getString(R.string.dl), new ClearDataConfirmListener(this));
				dialog.setNegativeBtn(getString(R.string.ct), null);
				dialog.apply();
				dialog.show();
				break;
			}
			case R.id.feedback:{
				// Opens the configured feedback URL in the main browser frame, then closes
				// settings so that page is shown.
				FrameController frameController = BrowserActivity.getFrame();
				String url = VersionConfig.getInstance().getFeedbackUrl();
				frameController.loadUrlFromSearch(url);
				settingsActivity.finish();
				break;
			}
			case R.id.login_facebook: {
				SettingsManager.getInstance();
				// Logs out if a session exists, otherwise starts login; the title and value labels
				// are set only in onCreateView.
				if (SettingsManager.isFacebookLoggedIn()) {
					BdShareFacebookManager.getInstance().logout(settingsActivity, 
							new FacebookLogoutListener(this));
				} else {
					// Login receives this fragment, not the activity, so the result is routed
					// through onActivityResult.
					BdShareFacebookManager.getInstance().login(SettingsFragment2.this, 
							new FacebookLoginListener(this));
				}
				
				break;
			}
			case R.id.is_show_floatwindow_checkbox: {
				// The floating window's enabled flag in FloatWindowPosition is the source of
				// truth; it is flipped first and the service and checkbox follow it.
				FloatWindowPosition bcpMgr = FloatWindowPosition.getInstance();
				boolean flag = !bcpMgr.enabled;
				bcpMgr.setEnabled(flag);
				
				Intent serviceIntent = new Intent(settingsActivity, FloatWindowService.class);
				// The service is started when enabling and stopped when disabling; the guide
				// dialog appears only when enabling.
				if (flag) {
					settingsActivity.startService(serviceIntent);
					try {
						// If building the guide dialog fails, the error is printed and the toggle
						// still goes ahead, because the checkbox update comes after the try block.
						View view = LayoutInflater.from(settingsActivity).inflate(R.layout.cb, null);
						final Dialog settingDialog = new Dialog(settingsActivity, R.style.x);
						view.findViewById(R.id.btn_exit).setOnClickListener(
								new FloatWindowGuideCloseListener(this, settingDialog));
						settingDialog.addContentView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 
								ViewGroup.LayoutParams.MATCH_PARENT));
						settingDialog.show();
					} catch (Exception e) {
						e.printStackTrace();
					}
				} else {
					settingsActivity.stopService(serviceIntent);
				}
				
				// The image is updated after the service call, so it matches the new flag even if
				// the guide dialog failed.
				setCheckboxState(floatWindowCheckbox, flag);
				break;
			}
			case R.id.is_show_floatwindow_tip: {
				try {
					// The same guide dialog, shown from the tip button without touching the
					// setting; this one inflates with the application context.
					View view = LayoutInflater.from(BdApplication.getAppContext()).inflate(R.layout.cb, null);
					final Dialog settingDialog = new Dialog(settingsActivity, R.style.x);
					view.findViewById(R.id.btn_exit).setOnClickListener(
							new FloatWindowTipCloseListener(this, settingDialog));
					settingDialog.addContentView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 
							ViewGroup.LayoutParams.MATCH_PARENT));
					settingDialog.show();
				} catch (Exception e) {
					e.printStackTrace();
				}
				break;
			}
			case R.id.clean_tool_monitor_checkbox: {
				// Toggles clean-tool monitoring from its stored value, not from the image shown.
				CleanPrefs cleanPrefs = CleanPrefs.getInstance();
				boolean enabled = !cleanPrefs.isEnabled();
				setCheckboxState(cleanToolCheckbox, enabled);
				cleanPrefs.setEnabled(enabled);
				AppPreferences.getInstance().open();
				// Any use of the toggle dismisses the red dot for good: the flag is written false
				// and the helper then hides the dot.
				AppPreferences.getInstance().putBoolean("clean_tool_show_redpoint", false);
				AppPreferences.getInstance().close();
				updateCleanToolRedPoint();
				
				// Logs "1" when monitoring is turned on and "0" when it is turned off.
				BehaviorTracker.getInstance().track("180104-3", enabled ? "1" : "0");
				break;
			}
			case R.id.setDefaultBrowser_checkbox: {
				try {
					// Turning off is immediate: the box is unchecked and the preferred-browser
					// setting is cleared.
					if (defaultBrowserChecked) {
						defaultBrowserChecked = false;
						setCheckboxState(defaultBrowserCheckbox, defaultBrowserChecked);
						DefaultBrowserHelper.clearPreferredBrowser(settingsActivity);
					} else {
						// Turning on only shows the system prompt; the box is not changed here,
						// and onResume reads the real state back afterwards.
						DefaultBrowserHelper.promptSetDefault(settingsActivity);
					}
				} catch (Exception e) {
					e.printStackTrace();
					Logger.error("Exception when setting default browser..");
				}
				break;
			}
			case R.id.clear_record: {
				dialog = new ConfirmDialog(settingsActivity);
				dialog.setTitle(getString(R.string.mc));
				// The initial-tick array is positional: history, cache, search, cookie, form,
				// read-later must match the item order in R.array.d.
				dialog.setMultiChoiceItems(getResources().getTextArray(R.array.d), new boolean[] {
						clearHistoryChecked, clearCacheChecked, clearSearchChecked, clearCookieChecked, clearFormChecked, clearReadLaterChecked },
						new OnMultiChoiceItemClick(this));
				dialog.setPositiveBtn(getString(R.string.dl), new SaveClearOptionsListener(this));
				dialog.setNegativeBtn(getString(R.string.ct), null);
				dialog.apply();
				dialog.show();
				break;
			}
			case R.id.check_update: {
				// Attaches the update listener and resets the update manager, then closes
				// settings.
				UpdateManager.getInstance().attachListener();
				UpdateManager.getInstance().reset();
				settingsActivity.finish();
				break;
			}
			case R.id.pref_rate: {
				AppPreferences.getInstance().open();
				// Opens the store page for this app's own package and records "rate_mark" as true,
				// all inside one open/close of AppPreferences.
				BrowserUtils.openMarketDetails(settingsActivity, settingsActivity.getPackageName());
				AppPreferences.getInstance().putBoolean("rate_mark", true);
				AppPreferences.getInstance().close();
				settingsActivity.finish();
				break;
			}
			case R.id.pref_about: {
				// The frame returned here is not used; the About page is opened through the static
				// method with the settings activity.
				BrowserActivity.getFrame();
				FrameController.openAboutPage(settingsActivity);
				settingsActivity.finish();
				break;
			}
			case R.id.join_plan_checkbox: {
				// Join-plan and remind-exit flip the stored value, update the image, then store
				// the new value.
				boolean enabled = !AppPreferences.getInstance().isPlanJoined();
				setCheckboxState(joinPlanCheckbox, enabled);
				AppPreferences.getInstance().setPlanJoined(enabled);
				break;
			}
            case R.id.isRemindWhenExit_checkbox: {
                boolean enabled = !AppPreferences.getInstance().remindWhenExit;
				setCheckboxState(remindExitCheckbox, enabled);
                AppPreferences.getInstance().setRemindWhenExit(enabled);
                break;
            }
			case R.id.is_show_push_news_checkbox: {
				// Turning push news on is immediate; turning it off first needs confirmation.
				boolean enabled = AppPreferences.getInstance().isPushNewsEnabled();
				if (!enabled) {
					setCheckboxState(pushNewsCheckbox, true);
					AppPreferences.getInstance().setPushNewsEnabled(true);
				} else {
					dialog = new ConfirmDialog(settingsActivity);
					dialog.setTitle(getString(R.string.dy));
					dialog.setMessage(getString(R.string.nh));
					// The listener is on the negative button, labelled e2. The positive button
					// uses the ct label that other dialogs here put on their cancel button, and it
					// has no listener.
					dialog.setNegativeBtn(getString(R.string.e2), new PushNewsCancelListener(this));
					dialog.setPositiveBtn(getString(R.string.ct), null);
					dialog.apply();
					dialog.show();
				}
				
				// Logs "1" for a click that turned push news on and "0" for one that opened the
				// off prompt, even if the user then keeps it on.
				StatReporter.getInstance().track("180102-3", !enabled ? "1" : "0");
				break;
			}
			case R.id.searchbox_notity_checkbox: {
				// Flips the search-box notification value, stores it, then starts or stops
				// SearchBoxController and logs "1" or "0" to match.
				boolean enabled = AppPreferences.getInstance().isSearchBoxEnabled();
				enabled = !enabled;
				setCheckboxState(searchboxCheckbox, enabled);
				AppPreferences.getInstance().setSearchBoxEnabled(enabled);
				if (enabled) {
					SearchBoxController.enable();
					StatReporter.getInstance().track("180101-3", "1");
				} else {
					SearchBoxController.disable();
					StatReporter.getInstance().track("180101-3", "0");
				}
				break;
			}
			case R.id.searchbox_notity_tip: {
				try {
					// Builds a preview dialog that embeds a live SearchBoxView in the content
					// panel.
					LayoutInflater inflator = LayoutInflater.from(BdApplication.getAppContext());
					View view = inflator.inflate(R.layout.h5, null);
					LinearLayout container = (LinearLayout) view.findViewById(R.id.content_panel);
					SearchBoxView searchboxView = new SearchBoxView(BdApplication.getAppContext());
					container.addView(searchboxView);
					final Dialog settingDialog = new Dialog(settingsActivity, R.style.a1);
					Button buttonOK = (Button) view.findViewById(R.id.dialog_ok);
					// Hides the OK button and its divider, so only the cancel button is left; it
					// is relabelled with the dl string and closes the dialog.
					buttonOK.setVisibility(View.GONE);
					View divider = view.findViewById(R.id.btn_divider);
					divider.setVisibility(View.GONE);
					Button buttonCancel = (Button) view.findViewById(R.id.dialog_cancel);
					buttonCancel.setText(R.string.dl);
					
					buttonCancel.setOnClickListener(new SearchBoxTipCloseListener(this, settingDialog));
					settingDialog.addContentView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
					settingDialog.show();
				} catch (Exception e) {
					e.printStackTrace();
				}
				break;
			}
            case R.id.is_url_restore_checkbox: {
                // Flips URL restore, stores it, and clears the "changed" flag.
                boolean enabled = !AppPreferences.getInstance().isUrlRestoreEnabled();
                setCheckboxState(urlRestoreCheckbox, enabled);
                AppPreferences.getInstance().setUrlRestoreEnabled(enabled);
                AppPreferences.getInstance().setUrlRestoreChanged(false);
                break;
            }
            case R.id.enable_adblock_checkbox: {
                // persist() is called only when turning on.
                boolean enabled = !AdblockManager.getInstance().enabled;
                // The new value is computed before anything changes, so the image, the manager
                // field and the "key_adblock_enabled" preference all get the same value.
                setCheckboxState(adblockCheckbox, enabled);
                AdblockManager adblockInstance = AdblockManager.getInstance();
                adblockInstance.enabled = enabled;
                AppPreferences.getInstance().open();
                AppPreferences.getInstance().putBoolean("key_adblock_enabled", adblockInstance.enabled);
                AppPreferences.getInstance().close();
                
                if (adblockInstance.enabled) {
                    StatReporter.getInstance().track("040010-3", "1");
                    adblockInstance.persist();
                } else {
                     StatReporter.getInstance().track("040010-3", "0");
                }
                break;
            }
            case R.id.adblock_record: {
                // This local dialog hides the shared field, so cancelClearData cannot dismiss it.
                final ConfirmDialog dialog = new ConfirmDialog(settingsActivity);
                View adblockView = LayoutInflater.from(settingsActivity).inflate(R.layout.bl, null);
                dialog.setNegativeBtn(getString(R.string.ct), null);
                dialog.setPositiveBtn(getString(R.string.dl), new AdblockRecordConfirmListener(this));
                dialog.apply();
                dialog.show();
                // The custom content and the hidden title are applied after show(), on the dialog
                // already on screen.
                dialog.setMyContentView(adblockView);
                dialog.hideTitle();
                break;
            }
            // Ids with no case, including the toggle rows' own ids and the Twitter row, do
            // nothing.
            default: {
                break;
            }
		}
	}

	/* (non-Javadoc)
	 * @see android.support.v4.app.Fragment#onCreateView(android.view.LayoutInflater, android.view.ViewGroup, android.os.Bundle)
	 */
	@Override
	public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// If inflation gives null, a warning is logged and no view is returned, so none of the
		// setup below runs.
		rootView = inflater.inflate(R.layout.a7, container, false);
		if (rootView == null) {
			Logger.warn("null container");
			return null;
		}
		
		// 顶层 row init
		scrollView = (ScrollView) rootView.findViewById(R.id.scrollView);
		/** general top*/
		generalTitle = (TextView) rootView.findViewById(R.id.pref_general_display);
		t5Title = (TextView) rootView.findViewById(R.id.pref_category_t5_engine);
		t5Container = rootView.findViewById(R.id.pref_category_t5_engine_container);
				
		desktopWidgetTitle = (TextView) rootView.findViewById(R.id.pref_category_desktop_widget);
		accountTitle = (TextView) rootView.findViewById(R.id.pref_category_accout_service);
				
		/** other settings*/
		otherSettingsTitle = (TextView) rootView.findViewById(R.id.pref_category_other_settings);
		/** about category title*/
		aboutCategoryTitle = (TextView) rootView.findViewById(R.id.pref_category_about);
		
		
		/** general item liner row*/
		langRow = rootView.findViewById(R.id.local_home_lang);
		textSizeRow = rootView.findViewById(R.id.webview_textsize);
		webkitUaRow = rootView.findViewById(R.id.webkit_ua);
		volumeModeRow = rootView.findViewById(R.id.volume_mode);
		brightnessRow = rootView.findViewById(R.id.user_brightness_adjustment);
		installT5Row = rootView.findViewById(R.id.install_t5);
		disableZeusRow = rootView.findViewById(R.id.pref_item_disable_zeus);
		uninstallZeusRow = rootView.findViewById(R.id.pref_item_uninstall_zeus);
    
		floatWindowRow = rootView.findViewById(R.id.is_show_floatwindow);
		facebookRow = rootView.findViewById(R.id.login_facebook);
		twitterRow = rootView.findViewById(R.id.login_twitter);
		
		/** others item liner row*/
		defaultBrowserRow = rootView.findViewById(R.id.setDefaultBrowser);
		clearRecordRow = rootView.findViewById(R.id.clear_record);
		joinPlanRow = rootView.findViewById(R.id.join_plan);
		remindExitRow = rootView.findViewById(R.id.isRemindWhenExit);
		pushNewsRow = rootView.findViewById(R.id.is_show_push_news);
		searchboxRow = rootView.findViewById(R.id.searchbox_notity);
		urlRestoreRow = rootView.findViewById(R.id.is_url_restore);
		
		/** clean tool monitor row */
		cleanToolRow = rootView.findViewById(R.id.clean_tool_monitor);
		
		/** about fragment info*/
		checkUpdateRow = rootView.findViewById(R.id.check_update);
		rateRow = rootView.findViewById(R.id.pref_rate);
		feedbackRow = rootView.findViewById(R.id.feedback);
		aboutRow = rootView.findViewById(R.id.pref_about);
        
        /** adblock engine*/
        adblockContainer = rootView.findViewById(R.id.pref_category_adblock_container);
        adblockEngineTitle = (TextView) rootView.findViewById(R.id.pref_category_adblock_engine);
        adblockCheckbox = (ImageView) rootView.findViewById(R.id.enable_adblock_checkbox);
        adblockPopupIcon = (ImageView) rootView.findViewById(R.id.adblock_popup);
        adblockRecordCount = (TextView) rootView.findViewById(R.id.adblock_record_block_num);
        adblockRecordRow = rootView.findViewById(R.id.adblock_record);
		
		
		/** row need listener*/
		langRow.setOnClickListener(this);
		// Each row passes its clicks to onClick; the checkbox images and tip buttons further down
		// are registered the same way.
		textSizeRow.setOnClickListener(this);
		webkitUaRow.setOnClickListener(this);
		volumeModeRow.setOnClickListener(this);
		brightnessRow.setOnClickListener(this);
		installT5Row.setOnClickListener(this);
		disableZeusRow.setOnClickListener(this);
		uninstallZeusRow.setOnClickListener(this);
		floatWindowRow.setOnClickListener(this);
		facebookRow.setOnClickListener(this);
		twitterRow.setOnClickListener(this);
		defaultBrowserRow.setOnClickListener(this);
		clearRecordRow.setOnClickListener(this);
		joinPlanRow.setOnClickListener(this);
		remindExitRow.setOnClickListener(this);
		pushNewsRow.setOnClickListener(this);
		searchboxRow.setOnClickListener(this);
		cleanToolRow.setOnClickListener(this);
		urlRestoreRow.setOnClickListener(this);
		checkUpdateRow.setOnClickListener(this);
		rateRow.setOnClickListener(this);
		feedbackRow.setOnClickListener(this);
		aboutRow.setOnClickListener(this);
        adblockRecordRow.setOnClickListener(this);
        adblockCheckbox.setOnClickListener(this);
		
		
		// row 下细节 id init
		/** general item liner title*/
		langTitle = (TextView) rootView.findViewById(R.id.local_home_lang_title);
		langValue = (TextView) rootView.findViewById(R.id.local_home_lang_value);
		textSizeTitle = (TextView) rootView.findViewById(R.id.webview_textsize_title);
		textSizeValue = (TextView) rootView.findViewById(R.id.webview_textsize_value);
		webkitUaTitle = (TextView) rootView.findViewById(R.id.webkit_ua_title);
		webkitUaValue = (TextView) rootView.findViewById(R.id.webkit_ua_value);
		volumeModeTitle = (TextView) rootView.findViewById(R.id.volume_mode_title);
		volumeModeValue = (TextView) rootView.findViewById(R.id.volume_mode_value);
		brightnessTitle = (TextView) rootView.findViewById(R.id.user_brightness_adjustment_title);
		installT5Title = (TextView) rootView.findViewById(R.id.install_t5_title);
		
        disableZeusTitle = (TextView) rootView.findViewById(R.id.pref_item_disable_zeus_title);
        uninstallZeusTitle = (TextView) rootView.findViewById(R.id.pref_item_uninstall_zeus_title);

		floatWindowTitle = (TextView) rootView.findViewById(R.id.is_show_floatwindow_title);
		
		/** facebook login */
		facebookTitle = (TextView) rootView.findViewById(R.id.login_facebook_title);
		twitterTitle = (TextView) rootView.findViewById(R.id.login_twitter_title);
		facebookValue = (TextView) rootView.findViewById(R.id.login_facebook_value);
        twitterValue = (TextView) rootView.findViewById(R.id.login_twitter_value);
		
		/** others item liner title*/
		defaultBrowserTitle = (TextView) rootView.findViewById(R.id.setDefaultBrowser_title);
		clearRecordTitle = (TextView) rootView.findViewById(R.id.clear_record_title);
		joinPlanTitle = (TextView) rootView.findViewById(R.id.join_plan_title);
		remindExitTitle = (TextView) rootView.findViewById(R.id.isRemindWhenExit_title);
		pushNewsTitle = (TextView) rootView.findViewById(R.id.is_show_push_news_title);
		searchboxTitle = (TextView) rootView.findViewById(R.id.searchbox_notity_title);
		urlRestoreTitle = (TextView) rootView.findViewById(R.id.is_url_restore_title);
		
		cleanToolText = (TextView) rootView.findViewById(R.id.clean_tool_monitor_txt);
		cleanToolRedPoint = rootView.findViewById(R.id.clean_tool_red_point);
        
		/** checkbox*/
		floatWindowCheckbox = (ImageView) rootView.findViewById(R.id.is_show_floatwindow_checkbox);
		defaultBrowserCheckbox = (ImageView) rootView.findViewById(R.id.setDefaultBrowser_checkbox);
		joinPlanCheckbox = (ImageView) rootView.findViewById(R.id.join_plan_checkbox);
		remindExitCheckbox = (ImageView) rootView.findViewById(R.id.isRemindWhenExit_checkbox);
		pushNewsCheckbox = (ImageView) rootView.findViewById(R.id.is_show_push_news_checkbox);
		searchboxCheckbox = (ImageView) rootView.findViewById(R.id.searchbox_notity_checkbox);
		urlRestoreCheckbox = (ImageView) rootView.findViewById(R.id.is_url_restore_checkbox);
		cleanToolCheckbox = (ImageView) rootView.findViewById(R.id.clean_tool_monitor_checkbox);
		floatWindowCheckbox.setOnClickListener(this);
		defaultBrowserCheckbox.setOnClickListener(this);
		joinPlanCheckbox.setOnClickListener(this);
		remindExitCheckbox.setOnClickListener(this);
		pushNewsCheckbox.setOnClickListener(this);
		searchboxCheckbox.setOnClickListener(this);
		urlRestoreCheckbox.setOnClickListener(this);
		cleanToolCheckbox.setOnClickListener(this);
		
		/** tip button*/
		floatWindowTipButton = (ImageView) rootView.findViewById(R.id.is_show_floatwindow_tip);
		floatWindowTipButton.setOnClickListener(this);
		searchboxTipButton = (ImageView) rootView.findViewById(R.id.searchbox_notity_tip);
		searchboxTipButton.setOnClickListener(this);
		
		/** about fragment info*/
		checkUpdateTitle = (TextView) rootView.findViewById(R.id.check_update_title);
		checkUpdateTips = (TextView) rootView.findViewById(R.id.check_update_tips);
		rateTitle = (TextView) rootView.findViewById(R.id.pref_rate_title);
		feedbackTitle = (TextView) rootView.findViewById(R.id.feedback_title);
		aboutTitle = (TextView) rootView.findViewById(R.id.pref_about_title);
		divider1 = rootView.findViewById(R.id.divider_1);
		divider2 = rootView.findViewById(R.id.divider_2);
		divider3 = rootView.findViewById(R.id.divider_3);
		divider4 = rootView.findViewById(R.id.divider_4);
		divider6 = rootView.findViewById(R.id.divider_6);
		divider7 = rootView.findViewById(R.id.divider_7);
		divider8 = rootView.findViewById(R.id.divider_8);
		divider10 = rootView.findViewById(R.id.divider_10);
		divider11 = rootView.findViewById(R.id.divider_11);
		divider12 = rootView.findViewById(R.id.divider_12);
		divider13 = rootView.findViewById(R.id.divider_13);
		divider14 = rootView.findViewById(R.id.divider_14);
		divider15 = rootView.findViewById(R.id.divider_15);
		divider16 = rootView.findViewById(R.id.divider_16);
		divider17 = rootView.findViewById(R.id.divider_17);
		divider18 = rootView.findViewById(R.id.divider_18);
        /** adblock */
        adblockDivider = rootView.findViewById(R.id.divider_adblock);
		
        // Colours are taken from the application's resources, not from the fragment's.
        Resources res = BdApplication.getInstance().getResources();
    	/**category title*/
        adblockContainer.setBackgroundColor(res.getColor(R.color.m));
        // Every clickable row gets the same du background drawable.
        checkUpdateRow.setBackgroundResource(R.drawable.du);
        rateRow.setBackgroundResource(R.drawable.du);
        feedbackRow.setBackgroundResource(R.drawable.du);
        aboutRow.setBackgroundResource(R.drawable.du);
        
        defaultBrowserRow.setBackgroundResource(R.drawable.du);
        clearRecordRow.setBackgroundResource(R.drawable.du);
        joinPlanRow.setBackgroundResource(R.drawable.du);
        remindExitRow.setBackgroundResource(R.drawable.du);
        pushNewsRow.setBackgroundResource(R.drawable.du);
        searchboxRow.setBackgroundResource(R.drawable.du);
        urlRestoreRow.setBackgroundResource(R.drawable.du);
        floatWindowRow.setBackgroundResource(R.drawable.du);
        facebookRow.setBackgroundResource(R.drawable.du);
        twitterRow.setBackgroundResource(R.drawable.du);
        
		installT5Row.setBackgroundResource(R.drawable.du);
		disableZeusRow.setBackgroundResource(R.drawable.du);
		uninstallZeusRow.setBackgroundResource(R.drawable.du);
		langRow.setBackgroundResource(R.drawable.du);
        textSizeRow.setBackgroundResource(R.drawable.du);
        webkitUaRow.setBackgroundResource(R.drawable.du);
        volumeModeRow.setBackgroundResource(R.drawable.du);
        brightnessRow.setBackgroundResource(R.drawable.du);
    
        /** common text color*/
        floatWindowTitle.setTextColor(res.getColor(R.color.w));
        facebookTitle.setTextColor(res.getColor(R.color.w));
        twitterTitle.setTextColor(res.getColor(R.color.w));
        defaultBrowserTitle.setTextColor(res.getColor(R.color.w));
        clearRecordTitle.setTextColor(res.getColor(R.color.w));
        joinPlanTitle.setTextColor(res.getColor(R.color.w));
        remindExitTitle.setTextColor(res.getColor(R.color.w));
        pushNewsTitle.setTextColor(res.getColor(R.color.w));
        searchboxTitle.setTextColor(res.getColor(R.color.w));
        urlRestoreTitle.setTextColor(res.getColor(R.color.w));
    	cleanToolText.setTextColor(res.getColor(R.color.w));
        
        langTitle.setTextColor(res.getColor(R.color.w));
        textSizeTitle.setTextColor(res.getColor(R.color.w));
    	webkitUaTitle.setTextColor(res.getColor(R.color.w));
    	volumeModeTitle.setTextColor(res.getColor(R.color.w));
    	brightnessTitle.setTextColor(res.getColor(R.color.w));
    	
    	langValue.setTextColor(res.getColor(R.color.u));
        textSizeValue.setTextColor(res.getColor(R.color.u));
        webkitUaValue.setTextColor(res.getColor(R.color.u));
        volumeModeValue.setTextColor(res.getColor(R.color.u));
        facebookValue.setTextColor(res.getColor(R.color.u));
        twitterValue.setTextColor(res.getColor(R.color.u));
    	
        installT5Title.setTextColor(res.getColor(R.color.w));
        disableZeusTitle.setTextColor(res.getColor(R.color.w));
        uninstallZeusTitle.setTextColor(res.getColor(R.color.w));
        checkUpdateTitle.setTextColor(res.getColor(R.color.w));
        rateTitle.setTextColor(res.getColor(R.color.w));
        feedbackTitle.setTextColor(res.getColor(R.color.w));
        aboutTitle.setTextColor(res.getColor(R.color.w));
    	
        /** 大的category标题颜色、背景*/
        generalTitle.setTextColor(res.getColor(R.color.o));
        generalTitle.setBackgroundColor(res.getColor(R.color.m));
        
        t5Title.setTextColor(res.getColor(R.color.o));
        t5Container.setBackgroundColor(res.getColor(R.color.m));
        
        desktopWidgetTitle.setTextColor(res.getColor(R.color.o));
        desktopWidgetTitle.setBackgroundColor(res.getColor(R.color.m));
        
        accountTitle.setTextColor(res.getColor(R.color.o));
        accountTitle.setBackgroundColor(res.getColor(R.color.m));
        
        otherSettingsTitle.setTextColor(res.getColor(R.color.o));
        otherSettingsTitle.setBackgroundColor(res.getColor(R.color.m));
        
        aboutCategoryTitle.setTextColor(res.getColor(R.color.o));
        aboutCategoryTitle.setBackgroundColor(res.getColor(R.color.m));
        
        adblockEngineTitle.setTextColor(res.getColor(R.color.o));
        adblockEngineTitle.setBackgroundColor(res.getColor(R.color.m));
        
        /** divider color*/
        divider1.setBackgroundColor(res.getColor(R.color.q));
        divider2.setBackgroundColor(res.getColor(R.color.q));
        divider3.setBackgroundColor(res.getColor(R.color.q));
        divider4.setBackgroundColor(res.getColor(R.color.q));
        
        divider6.setBackgroundColor(res.getColor(R.color.q));
        divider7.setBackgroundColor(res.getColor(R.color.q));
        divider8.setBackgroundColor(res.getColor(R.color.q));
		
        divider10.setBackgroundColor(res.getColor(R.color.q));
        divider11.setBackgroundColor(res.getColor(R.color.q));
        divider12.setBackgroundColor(res.getColor(R.color.q));
        divider13.setBackgroundColor(res.getColor(R.color.q));
        divider14.setBackgroundColor(res.getColor(R.color.q));
        divider15.setBackgroundColor(res.getColor(R.color.q));
        divider16.setBackgroundColor(res.getColor(R.color.q));
        divider17.setBackgroundColor(res.getColor(R.color.q));
        divider18.setBackgroundColor(res.getColor(R.color.q));
        
        adblockDivider.setBackgroundColor(res.getColor(R.color.q));
        adblockDivider.setVisibility(View.VISIBLE);

		// Shows the update tip only when a stored version code is newer than the installed one.
		// For example, a stored 120 against an installed 110 makes it visible.
		AppPreferences appPrefs = AppPreferences.getInstance();
        if (null != appPrefs) {
        	appPrefs.open();
        	int current = VersionUtils.getVersionCode();
        	// The default is the installed code, so with no stored value the comparison is equal
        	// and the tip stays hidden.
        	int living = appPrefs.getInt("version_config_update_vercode", current);
        	appPrefs.close();
        	if (living > current) {
        		checkUpdateTips.setVisibility(View.VISIBLE);
        	} else {
        		checkUpdateTips.setVisibility(View.GONE);
        	}
        }
		// Applies the stored red-dot flag to the newly inflated view.
		updateCleanToolRedPoint();
        
        /** Language */
        savedLanguage = AppPreferences.getInstance().getLanguage(false);
        // Finds the stored language among the values; at -1 the layout's own label and title are
        // left as they are.
        int savedIndex = BrowserUtils.indexOfString(getResources().getStringArray(R.array.a6), savedLanguage);
        if (savedIndex != -1) {
            String[] entries = getResources().getStringArray(R.array.aa);
            langValue.setText(entries[savedIndex]);
            
            langTitle.setText(getString(R.string.mm) + "/Language");
        }
        // Starting equal to savedLanguage means onPause sees no change unless the language dialog
        // changes it.
        selectedLanguage = savedLanguage;
        
				
		// webview setting
		fontSize = SettingsManager.getInstance().getTextSize();
		// The same number is shown as text through a 1-based lookup: fontSize 2 shows entry 1 of
		// R.array.p.
		textSizeIndex = fontSize;
		final String[] stringsvalue = getResources().getStringArray(R.array.p);
        setTextFromArray(stringsvalue, textSizeValue, fontSize);
		
		// Volume mode is read and shown the same way, 1-based into R.array.s.
		volumeMode = AppPreferences.getInstance().defaultVolumeMode;
		volumeModeIndex = volumeMode;
		final String[] stringsvalue2 = getResources().getStringArray(R.array.s);
		setTextFromArray(stringsvalue2, volumeModeValue, volumeMode);		

		// Keeps a prefs object supplied before the view was built.
		if (null == prefs) {
			prefs = PreferenceManager.getDefaultSharedPreferences(BdApplication.getAppContext());
		}
        // webkit ua string
		webkitUaSaved = SharedPrefUtil.getString(prefs, "webkit_ua", "1");
		webkitUa = webkitUaSaved;
        int value;
		try {
			// Parses the 1-based choice; a non-numeric value leaves 0.
			value = Integer.valueOf(webkitUa);
		} catch (NumberFormatException e) {
			e.printStackTrace();
			value = 0;
		}
		final String[] wStringsvalue = getResources().getStringArray(R.array.y);
		// The label is entry value-1: "3" shows entry 2 of R.array.y.
		webkitUaValue.setText(wStringsvalue[value - 1]);
        
        // adblock enable checkbox status
        setCheckboxState(adblockCheckbox, AdblockManager.getInstance().enabled);
        // adblock record number
        adblockRecordCount.setText(String.valueOf(AdblockManager.getInstance().blockedCount));
        // adblock popup icon
        if (SkinManager.isNightMode(settingsActivity)) {
        	// The adblock popup icon follows the skin: a3b in night mode, a3a otherwise.
        	adblockPopupIcon.setImageDrawable(
        			BdApplication.getAppContext().getResources().getDrawable(R.drawable.a3b));
        } else {
        	adblockPopupIcon.setImageDrawable(
        			BdApplication.getAppContext().getResources().getDrawable(R.drawable.a3a));
        }
        
        // The engine rows are shown only on Neon devices; on other devices the whole T5 category
        // is hidden.
        if (BrowserUtils.isNeonDevice()) {
			// Hides all engine rows first, then shows the ones that apply to the engine's current
			// state.
			installT5Row.setVisibility(View.GONE);
			disableZeusRow.setVisibility(View.GONE);
			divider6.setVisibility(View.GONE);
			uninstallZeusRow.setVisibility(View.GONE);
			WebCoreManager.getInstance();
        	// Engine installed: the disable row keeps its disable title and is shown with the
        	// uninstall row and its divider.
        	if (WebCoreManager.isZeusInstalled()) {
        		disableZeusRow.setVisibility(View.VISIBLE);
        		disableZeusTitle.setText(getString(R.string.pref_item_disable_zeus));
        		divider6.setVisibility(View.VISIBLE);
        		uninstallZeusRow.setVisibility(View.VISIBLE);
        	} else if (SpdySupport.isSupported(AppConfig.getInstance().spdySwitch.mode) 
        			   && !WebWindowState.getInstance().zeusReady) {
        		// Not installed, SPDY mode supported but the engine not ready: only the disable
        		// row is shown, retitled as "reopen", which onClick routes to switchEngine.
        		disableZeusTitle.setText(getString(R.string.pref_reopen_zeus));
        		disableZeusRow.setVisibility(View.VISIBLE);
        		divider6.setVisibility(View.GONE);
        		uninstallZeusRow.setVisibility(View.GONE);
        	} else {
        		// Otherwise only the install row is offered.
        		installT5Row.setVisibility(View.VISIBLE);
        	}
        } else {
        	// Non-Neon devices hide the whole T5 category, title and container together.
        	t5Title.setVisibility(View.GONE);
        	t5Container.setVisibility(View.GONE);
			installT5Row.setVisibility(View.GONE);
        }
        // Push news is hidden together with its divider when home-page cards are off.
        if (CardConfig.isHomepageCardEnabled() == false) {
         pushNewsRow.setVisibility(View.GONE);
         divider7.setVisibility(View.GONE);
        }

		// Each checkbox image is drawn from its owning store; onClick later flips those same
		// stores.
		defaultBrowserChecked = DefaultBrowserHelper.isDefaultBrowser(settingsActivity);
		setCheckboxState(defaultBrowserCheckbox, defaultBrowserChecked);
		setCheckboxState(joinPlanCheckbox, AppPreferences.getInstance().isPlanJoined());
		setCheckboxState(remindExitCheckbox, AppPreferences.getInstance().remindWhenExit);
		setCheckboxState(pushNewsCheckbox, AppPreferences.getInstance().isPushNewsEnabled());
		setCheckboxState(searchboxCheckbox, AppPreferences.getInstance().isSearchBoxEnabled());
		setCheckboxState(urlRestoreCheckbox, AppPreferences.getInstance().isUrlRestoreEnabled());
		setCheckboxState(cleanToolCheckbox, CleanPrefs.getInstance().isEnabled());
		setCheckboxState(floatWindowCheckbox, FloatWindowPosition.getInstance().enabled);
		
		/** facebook login */
		if (SettingsManager.isFacebookLoggedIn()) {
			// The title and value strings depend on whether a Facebook session exists; they are
			// not refreshed after login or logout in onClick.
			facebookTitle.setText(getResources().getString(R.string.na));
			facebookValue.setText(getResources().getString(R.string.cz));
		} else {
			facebookTitle.setText(getResources().getString(R.string.n8));
			facebookValue.setText(getResources().getString(R.string.d6));
		}
        
        /** twitter login */
        if (SettingsManager.getPreferences().getBoolean("login_twitter", false)) {
            // The Twitter state comes only from the "login_twitter" key in SettingsManager's
            // preferences, defaulting to logged out.
            twitterTitle.setText(getResources().getString(R.string.nb));
            twitterValue.setText(getResources().getString(R.string.cz));
        } else {
            twitterTitle.setText(getResources().getString(R.string.n9));
            twitterValue.setText(getResources().getString(R.string.d6));
        }
        
		//getting the preference info
		final SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(BdApplication.getAppContext());
		// Reads the six clear-record ticks from default preferences, each defaulting to true
		// except read-later.
		clearCacheChecked = SharedPrefUtil.getBoolean(settings, "check_isClearCache", true);
		clearCookieChecked = SharedPrefUtil.getBoolean(settings, "check_isClearCookie", true);
		clearFormChecked = SharedPrefUtil.getBoolean(settings, "check_isClearForm", true);
		clearHistoryChecked = SharedPrefUtil.getBoolean(settings, "check_isClearHistory", true);
		clearSearchChecked = SharedPrefUtil.getBoolean(settings, "check_isClearSearch", true);
		clearReadLaterChecked = SharedPrefUtil.getBoolean(settings, "check_isClearReadlaterRead", clearReadLaterChecked);
		
		/** hide when no need */
		if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.GINGERBREAD_MR1) {
			// Hides the search-box row and its divider on Android 2.3.3 (API 10) and below.
			searchboxRow.setVisibility(View.GONE);
			divider17.setVisibility(View.GONE);
		}
		
		// The runnable goes to a new Handler on the current thread's looper, so it runs after
		// onCreateView has returned.
		if (scheduleRefresh) {
			final Handler handler = new Handler();
			handler.post(new PostCreateRunnable(this));
		}
		
		return rootView;
	}
    
	/**
	 * Commits a changed language when the screen loses focus.
	 */
	@Override
	public final void onPause() {
		super.onPause();
        
        boolean languageChanged = false;
        // Only a real difference from the stored language leads to saving, the widget broadcast,
        // the push flush and the browser restart.
        if (!selectedLanguage.equals(savedLanguage)) {
            languageChanged = true;
            AppPreferences.getInstance().setLanguage(selectedLanguage);
            Intent i = new Intent();
            // Tells the receiver of this broadcast action that the language changed.
            i.setAction("com.baidu.browser.widget.search");
            settingsActivity.sendBroadcast(i);
            
            PushManager.getInstance(settingsActivity).flush();
            // Restarts the main browser activity so the new locale takes effect.
            BdRestartActivity.restart(BrowserActivity.activityInstance);
        }
        
        // Set in the block above under the same condition; shows the toast and dispatches event
        // 1700 after the restart request.
        if (languageChanged) {
            BrowserActivity.activityInstance.showToastFor(getResources().getString(R.string.qs),
                    Toast.LENGTH_SHORT);
            EventCenter.getInstance().dispatch(1700);
        }
	}

	/**
	 * Re-reads states that can change while this screen is paused, such as after the system
	 * default-browser prompt.
	 */
	@Override
	public final void onResume() {
		super.onResume();
		defaultBrowserChecked = DefaultBrowserHelper.isDefaultBrowser(settingsActivity);
		setCheckboxState(defaultBrowserCheckbox, defaultBrowserChecked);
		setCheckboxState(floatWindowCheckbox, FloatWindowPosition.getInstance().enabled);
	}

	/**
	 * Shows strings[index-1] for a 1-based index: index 1 shows the first entry. An out-of-range
	 * index or a null view is caught and printed, and the text stays as it was.
	 */
	public static void setTextFromArray(String[] strings, TextView view, int index) {
		try {
			view.setText(strings[index - 1]);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
    /**
     * The image is the only on/off state shown, jd for on and jc for off; callers keep the real
     * value in their own stores.
     */
    public static void setCheckboxState(ImageView imageView, boolean flag) {
        if (flag) {
            imageView.setImageResource(R.drawable.jd);
        } else {
            imageView.setImageResource(R.drawable.jc);
        }
    }
    
    /** Turns the zeus core off, hides the disable row and leaves the settings. */
    static void disableZeus(SettingsFragment2 fragment) {
        // Sets engine state 5 and switches SPDY off before hiding the row and leaving settings.
        AppPreferences.getInstance().engineState = 5;
        AppConfig.getInstance();
        SpdySupport.setEnabled(fragment.settingsActivity, false);
        fragment.disableZeusRow.setVisibility(View.GONE);
        BdBrowserSettingsActivity.exit();
    }
    
    /** The web-engine data removal was declined: its prompt closes and nothing is removed. */
    void cancelClearData() {
        // Dismisses whatever prompt the shared dialog field last held; it does nothing if no
        // prompt was ever shown.
        if (dialog != null) {
            dialog.dismiss();
        }
    }

    /** Removes the zeus core, clears its flags and leaves the settings. */
    static void uninstallZeus(SettingsFragment2 fragment) {
        // Sets engine state 0 before asking WebCoreManager to remove the engine.
        AppPreferences.getInstance().engineState = 0;
        WebCoreManager.getInstance().uninstallZeus(fragment.settingsActivity);
        AppPreferences appPrefs = AppPreferences.getInstance();
        appPrefs.open();
        // Both flags are cleared inside one open/close of AppPreferences, then the settings
        // activity exits.
        appPrefs.putBoolean("splash_zeus", false);
        appPrefs.putBoolean("user_using_t5", false);
        appPrefs.close();
        BdBrowserSettingsActivity.exit();
    }
}
