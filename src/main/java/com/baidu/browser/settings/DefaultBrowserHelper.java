/*
 * Works out which app the system would open a plain http VIEW intent with, and reacts to the
 * answer. It shows a toast or the dialog kept in DefaultBrowserDialogHolder, opens the system
 * chooser so the user can pick this app, or builds an intent for the default app's settings page.
 * getDefaultBrowserPackage and isDefaultBrowser resolve the same probe URL, so the decisions in
 * this class rest on that lookup. Two static flags carry state between calls: isSelfDefault is set
 * by createAppDetailsIntent and cleared by checkDefaultStatus. resolverPending is raised when the
 * chooser is launched and lowered by the result and status handlers.
 */
package com.baidu.browser.settings;

import android.app.Activity;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Build;
import android.view.ViewGroup;
import android.widget.Toast;

import com.baidu.browser.inteo.R;
import com.baidu.browser.inter.AppPreferences;
import com.baidu.browser.inter.BdApplication;
import com.baidu.browser.inter.BrowserActivity;
import com.baidu.browser.settings.setdefault.BdResolverActivity;
import com.baidu.browser.stat.StatReporter;
import com.baidu.browser.util.DeviceStorage;

public final class DefaultBrowserHelper {

    /**
     * True after createAppDetailsIntent found this app as the default; checkDefaultStatus uses it
     * to notice that the default was later lost.
     */
    private static boolean isSelfDefault = false;
    
    /**
     * Raised by markResolverPending and by setDefault just before the chooser starts;
     * handleDefaultResult, checkDefaultStatus and resetDefaultState lower it.
     */
    private static boolean resolverPending = false;

    public static Intent createAppDetailsIntent(Context context) {
        if (context == null) {
            return null;
        }
        // Null when no default is set, in which case no intent is built and null is returned.
        String pkg = getDefaultBrowserPackage(context);
        if (pkg != null) {
            if (pkg.equals(context.getPackageName())) {
                isSelfDefault = true;
            }
            String appPkgName = "pkg";
            Intent intent = new Intent();
            int apiLevel = Build.VERSION.SDK_INT;
            // From API 9 the public application-details action with a package: URI opens the page.
            // Older releases need the settings app's InstalledAppDetails component, which takes
            // the package from an extra keyed "pkg" on API 8 and by the longer key below that.
            if (apiLevel >= 9) {
                intent.setAction("android.settings.APPLICATION_DETAILS_SETTINGS");
                Uri uri = Uri.fromParts("package", pkg, null);
                intent.setData(uri);
            } else {
                if (apiLevel == 8) {
                    appPkgName = "pkg";
                } else {
                    appPkgName = "com.android.settings.ApplicationPkgName";
                }
                intent.setAction("android.intent.action.VIEW");
                intent.setClassName("com.android.settings",
                        "com.android.settings.InstalledAppDetails");
                intent.putExtra(appPkgName, pkg);
            }
            return intent;
        }
        return null;
    }

    public static void markResolverPending() {
        resolverPending = true;
    }

    public static void clearPreferredBrowser(Activity activity) {
        PackageManager pm = activity.getPackageManager();
        pm.clearPackagePreferredActivities("com.baidu.browser.inter");
    }

    private static void showDefaultDialog(Activity activity, boolean showToast) {
        if (activity == null) {
            return;
        }
        // If default dialog is showing, close it.
        DefaultBrowserDialogHolder.getInstance().dismiss();
        // Show Toast
        if (showToast) {
            showToast(activity, R.string.qi);
        }
        // Show default dialog
        DefaultBrowserDialogHolder holder = DefaultBrowserDialogHolder.getInstance();
        if (activity == null) {
            return;
        }
        // Dismiss dialog if existed.
        DefaultBrowserDialogHolder.getInstance().dismiss();
        // The holder's previous dialog was dismissed above, so the new full-screen view and dialog
        // replace it rather than stacking on it.
        DefaultBrowserView defaultBrowserView = new DefaultBrowserView(activity);
        defaultBrowserView.setCurActivity(activity);
        holder.view = defaultBrowserView;
        holder.dialog = new Dialog(activity, R.style.x);
        holder.dialog.addContentView(holder.view, new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        holder.dialog.show();
    }

    private static void showToast(Context context, int stringId) {
        BrowserActivity current = BrowserActivity.activityInstance;
        BrowserActivity.showToastFor(context.getString(stringId), Toast.LENGTH_SHORT);
    }

    public static boolean handleDefaultResult(Intent intent, Activity activity) {
        // Cleared before the null checks, so any returning result ends the pending state.
        resolverPending = false;
        if (intent == null || activity == null) {
            return false;
        }

        boolean isDefault = false;
        String dataString = intent.getDataString();
        String action = intent.getAction();

        // The return value says only whether this was the probe VIEW of the probe URL; it is true
        // even when this app is still not the default.
        if (dataString != null && action != null
                && dataString.equals("http://browser.example")
                && action.equals(Intent.ACTION_VIEW)) {
            isDefault = isDefaultBrowser(activity);

            // On success the tip flag is stored under its key as spelled, the dialog is dismissed,
            // the holder's static instance is set to null and a stat event is tracked.
            if (isDefault) {
                showToast(activity, R.string.qr);
                AppPreferences prefs = AppPreferences.getInstance();
                prefs.open();
                prefs.putBoolean("set_default_browser_tip_sucess", true);
                prefs.close();
                DefaultBrowserDialogHolder.getInstance().dismiss();
                DefaultBrowserDialogHolder.getInstance();
                DefaultBrowserDialogHolder.instance = null;
                StatReporter.getInstance();
                StatReporter.track("190131-2", new String[0]);
            }
            return true;
        }
        return false;
    }

    public static void promptSetDefault(Activity activity) {
        if (activity == null) {
            return;
        }

        // (1) Check if default browser has existed.
        String pkg = getDefaultBrowserPackage(activity);
        // A "com.android.browser" default on a device where DeviceStorage.isSystemRom is true is
        // treated like no default at all, so the chooser is opened instead of the dialog.
        if (pkg != null && !(DeviceStorage.isSystemRom() && pkg.equals("com.android.browser"))) {
            showDefaultDialog(activity, false);
        } else {
            // Use ResolverActivty to set default browser.
            DefaultBrowserDialogHolder.getInstance();
            setDefault(activity);
            StatReporter.getInstance();
            StatReporter.track("190133-2", new String[0]);
        }
    }

    public static boolean isDefaultBrowser(Context context) {
        if (context == null) {
            return false;
        }
        try {
            Intent intentResolve = new Intent(Intent.ACTION_VIEW, Uri
                    .parse("http://browser.example"));
            // If nothing resolves, the NullPointerException is caught and false is returned. When
            // no default exists the resolved package is "android", so the answer is also false.
            return context.getPackageManager()
                    .resolveActivity(intentResolve, 0).activityInfo.packageName
                    .equals(context.getPackageName());
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    private static String getDefaultBrowserPackage(Context context) {
        String pkgName = null;
        Uri uri = Uri.parse("http://browser.example");
        Intent testIntent = new Intent(Intent.ACTION_VIEW, uri);
        PackageManager pm = context.getPackageManager();
        ResolveInfo info = pm.resolveActivity(testIntent, 0);
        // With no default chosen, resolveActivity returns the system chooser, whose package is
        // "android". That case is mapped to null so callers can tell "no default" apart from a
        // real browser.
        if (info.activityInfo.packageName.equals("android")) {
            pkgName = null;
        } else {
            pkgName = info.activityInfo.packageName;
        }
        return pkgName;
    }

    public static void checkDefaultStatus(Activity activity) {
        if (activity == null) {
            return;
        }
        resolverPending = false;
        // Example: createAppDetailsIntent earlier saw this app as the default and the user then
        // cleared it. This branch shows the toast once and clears the flag, so later calls fall
        // through to the lookup below.
        if (isSelfDefault && !isDefaultBrowser(activity)) {
            showToast(activity, R.string.ch);
            isSelfDefault = false;
        } else {
            String pkg = getDefaultBrowserPackage(activity);
            if (pkg != null) {
                // Another browser holds the default, so the dialog is shown with a toast. With no
                // default at all, the toast is followed by promptSetDefault, which opens the
                // chooser.
                showDefaultDialog(activity, true);
            } else {
                showToast(activity, R.string.ch);
                promptSetDefault(activity);
            }
        }
    }

    public static void resetDefaultState(Activity activity) {
        if (activity == null) {
            return;
        }
        // Exceptions from the lookup or the dialog work are printed and swallowed, so the caller
        // always continues.
        try {
            resolverPending = false;
            if (isDefaultBrowser(activity)) {
                // dismiss dialog
                DefaultBrowserDialogHolder.getInstance().dismiss();
                DefaultBrowserDialogHolder.getInstance();
                DefaultBrowserDialogHolder.instance = null;
            } else {
                String pkg = getDefaultBrowserPackage(activity);
                if (pkg != null) {
                    showDefaultDialog(activity, false);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private static void setDefault(Activity activity) {
        try {
            DefaultBrowserDialogHolder.getInstance().dismiss();
            // Returning here skips both launches when this app already handles the probe URL.
            if (isDefaultBrowser(activity)) {
                return;
            }
            Intent resolverActivityIntent = new Intent(BdApplication
                    .getAppContext(), BdResolverActivity.class);
            resolverActivityIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            activity.startActivity(resolverActivityIntent);

            Intent intent = null;
            if (activity != null) {
                intent = new Intent();
                intent.setAction(Intent.ACTION_VIEW);
                intent.setData(Uri.parse("http://browser.example"));
                // The platform ResolverActivity is targeted explicitly with the probe VIEW intent,
                // so the system chooser opens instead of the current default browser.
                intent.setComponent(new ComponentName("android",
                        "com.android.internal.app.ResolverActivity"));
            }
            if (intent != null) {
                resolverPending = true;
                activity.startActivity(intent);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
