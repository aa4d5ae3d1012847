package com.baidu.browser.settings.fragment;

import android.content.DialogInterface;

import com.baidu.browser.content.videoplayer.VideoPlayerUtil;
import com.baidu.browser.inteo.R;
import com.baidu.browser.settings.SettingsManager;

/**
 * A video player picked in its dialog. When the first option was left out of the dialog (see
 * SettingsFragment.onClick), positions start at the second, so the 1-based value is one more.
 * The value is used at once and stored as "video_play" when the screen pauses.
 */
final class VideoPlayChoiceListener implements DialogInterface.OnClickListener {
    final SettingsFragment fragment;

    VideoPlayChoiceListener(SettingsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        String[] options = fragment.getResources().getStringArray(R.array.r);
        int value = which + 1;
        if (!VideoPlayerUtil.isNotBlocked() && options.length == 3) {
            value++;
        }
        fragment.videoPlayValue = String.valueOf(value);
        fragment.videoPlaySetting.setRightTxt(options[value - 1]);
        SettingsManager.getInstance().setVideoPlayMode(value);
    }
}
