/*
 * Wraps Android SharedPreferences so that each thread opens one preferences file, reads and stages
 * writes through it, and then finishes the edit. An open* method stores the file and a fresh
 * Editor in two ThreadLocal slots. The get* and put* methods use only the calling thread's slots,
 * and finishEditing or commit writes the staged changes and empties both slots. Calls must
 * therefore run open, then reads or puts, then finish, all on one thread. Without an open, reads
 * return the given default and puts are dropped.
 */
package com.baidu.browser.settings;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.preference.PreferenceManager;

import com.baidu.browser.core.ContextBase;
import com.baidu.browser.inter.BdApplication;
import com.baidu.browser.inter.BrowserActivity;
import com.baidu.browser.util.Logger;

public abstract class BasePreferences extends ContextBase {

    /**
     * Per-thread file chosen by the last open* call on that thread; null before any open and after
     * finishEditing.
     */
    private ThreadLocal<SharedPreferences> preferences = new ThreadLocal<SharedPreferences>();

    /**
     * Per-thread Editor created together with the file. put* and remove only stage changes here
     * until finishEditing writes them.
     */
    private ThreadLocal<SharedPreferences.Editor> editor = new ThreadLocal<SharedPreferences.Editor>();

    public BasePreferences(Context context) {
        super(context);
        // init runs before a subclass constructor body, so an override sees that subclass's own
        // fields still at their default values.
        init();
    }

    // Hook for subclasses, called from the constructor.
    public synchronized void init() {
    }

    public final int getInt(String key, int defValue) {
        final SharedPreferences preferences = this.preferences.get();
        if (preferences != null) {
            // A stored value of another type makes SharedPreferences throw ClassCastException; it
            // is printed and the default is returned.
            try {
                return preferences.getInt(key, defValue);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return defValue;
    }

    public final long getLong(String key, long defValue) {
        final SharedPreferences preferences = this.preferences.get();
        if (preferences != null) {
            try {
                return preferences.getLong(key, defValue);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return defValue;
    }

    public final String getString(String key, String defValue) {
        final SharedPreferences preferences = this.preferences.get();
        if (preferences != null) {
            try {
                return preferences.getString(key, defValue);
            } catch (Exception e) {
                return defValue;
            }
        }
        return defValue;
    }

    public final boolean getBoolean(String key, boolean defValue) {
        final SharedPreferences preferences = this.preferences.get();
        if (preferences != null) {
            try {
                return preferences.getBoolean(key, defValue);
            } catch (Exception e) {
            }
        }
        return defValue;
    }

    /**
     * Unlike the other getters there is no caller default: a missing key, a failed read and an
     * unopened file all give 1.0f.
     */
    public final float getFloat(String key) {
        final SharedPreferences preferences = this.preferences.get();
        if (preferences != null) {
            try {
                return preferences.getFloat(key, 1.0f);
            } catch (Exception e) {
            }
        }
        return 1.0f;
    }

    /**
     * Without an open on this thread the Editor slot is null and the value is silently discarded.
     */
    public final void putInt(String key, int value) {
        final SharedPreferences.Editor editor = this.editor.get();
        if (editor != null) {
            editor.putInt(key, value);
        }
    }

    public final void putLong(String key, long value) {
        final SharedPreferences.Editor editor = this.editor.get();
        if (editor != null) {
            editor.putLong(key, value);
        }
    }

    public final void putString(String key, String value) {
        final SharedPreferences.Editor editor = this.editor.get();
        if (editor != null) {
            editor.putString(key, value);
        }
    }

    public final void putBoolean(String key, boolean value) {
        final SharedPreferences.Editor editor = this.editor.get();
        if (editor != null) {
            editor.putBoolean(key, value);
        }
    }

    public final void putFloat(String key, float value) {
        final SharedPreferences.Editor editor = this.editor.get();
        if (editor != null) {
            editor.putFloat(key, value);
        }
    }

    public final void remove(String key) {
        final SharedPreferences.Editor editor = this.editor.get();
        if (editor != null) {
            editor.remove(key);
        }
    }

    public final boolean contains(String key) {
        boolean contains = false;
        final SharedPreferences preferences = this.preferences.get();
        // When no file is open on this thread the call throws NullPointerException inside the try,
        // so the method returns false.
        try {
            contains = preferences.contains(key);
        } catch (Exception e) {
        }
        return contains;
    }

    /**
     * true goes through commitEditor, which uses the asynchronous apply on API 9 and above; false
     * blocks on commit. Both slots are cleared afterwards even when nothing was open, so the next
     * use needs a new open* call.
     */
    public final synchronized void finishEditing(boolean isAsyc) {
        final SharedPreferences.Editor editor = this.editor.get();
        if (editor != null) {
            if (isAsyc) {
                commitEditor(editor, true);
            } else {
                editor.commit();
            }
        }
        this.editor.set(null);
        this.preferences.set(null);
    }

    public final synchronized void openActivityPreferences() {
        // With no context the running BrowserActivity instance supplies its activity-private file;
        // otherwise a private file named after the BrowserActivity class is used.
        if (context == null) {
            preferences.set(BrowserActivity.activityInstance.getPreferences(Context.MODE_PRIVATE));
        } else {
            preferences.set(context.getSharedPreferences(BrowserActivity.class.getSimpleName(), Context.MODE_PRIVATE));
        }
        this.editor.set(this.preferences.get().edit());
    }

    public final synchronized void openDefaultPreferences() {
        // Any Throwable while obtaining the default file is only logged, so this thread can be
        // left without a new Editor and later puts are dropped.
        try {
            if (context == null) {
                preferences.set(PreferenceManager
                        .getDefaultSharedPreferences(BdApplication.getAppContext()));
            } else {
                preferences.set(PreferenceManager.getDefaultSharedPreferences(context));
            }
            this.editor.set(this.preferences.get().edit());
        } catch (Throwable e) {
            Logger.error("printStackTrace:", e);
        }
    }

    @TargetApi(11)
    public final synchronized void openLanguagePreferences() {
        int mode = Context.MODE_PRIVATE;
        // MODE_MULTI_PROCESS exists from API 11; it makes this shared language file reload changes
        // written by other processes.
        if (Build.VERSION.SDK_INT >= 11) {
            mode |= Context.MODE_MULTI_PROCESS;
        }
        if (context == null) {
            preferences.set(BrowserActivity.activityInstance.getSharedPreferences(
                    "prefs_language", mode));
        } else {
            preferences.set(context.getSharedPreferences("prefs_language", mode));
        }
        this.editor.set(this.preferences.get().edit());
    }

    public final synchronized void commit() {
        finishEditing(true);
    }

    /**
     * apply exists from API 9 (SDK_INT above 8) and writes to disk in the background; below that,
     * or when the flag is false, commit writes synchronously.
     */
    public static void commitEditor(SharedPreferences.Editor editor, boolean gingerbread) {
        if (editor != null) {
            if (Build.VERSION.SDK_INT > 8 && gingerbread) {
                editor.apply();
            } else {
                editor.commit();
            }
        }
    }

}
