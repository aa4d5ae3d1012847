package com.baidu.browser.voice;

import android.app.Activity;
import android.content.Intent;
import android.speech.RecognizerIntent;

import com.baidu.browser.framework.FrameController;
import com.baidu.browser.searchbox.UrlBarView;
import com.baidu.browser.searchbox.search.SearchManager;

import java.util.ArrayList;

/**
 * Voice input for the search bar: starts the system's speech recognizer (request 100); the
 * activity hands the recognized texts to the listener, which puts the best one into the bar and
 * goes to it as if it was typed: an address opens, other text is searched.
 */
public final class ShareManager {

    /** Receives the texts the recognizer heard, best first. */
    public interface VoiceListener {
        void onResult(ArrayList<String> results);
    }

    private static ShareManager instance;

    /** The listener of the recognition under way; the activity clears it after the result. */
    public VoiceListener listener;

    public static synchronized ShareManager getInstance() {
        if (instance == null) {
            instance = new ShareManager();
        }
        return instance;
    }

    public void share(Activity activity, final UrlBarView urlBar) {
        listener = new VoiceListener() {
            @Override
            public void onResult(ArrayList<String> results) {
                if (results != null && !results.isEmpty()) {
                    urlBar.setText(results.get(0));
                    SearchManager manager = FrameController.getSuggestionPanel();
                    if (manager != null) {
                        manager.search(results.get(0));
                    }
                }
            }
        };
        Intent intent = new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH);
        intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE_MODEL, RecognizerIntent.LANGUAGE_MODEL_WEB_SEARCH);
        activity.startActivityForResult(intent, 100);
    }
}
