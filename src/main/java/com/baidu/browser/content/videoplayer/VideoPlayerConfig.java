package com.baidu.browser.content.videoplayer;

import android.content.Context;

import com.baidu.browser.util.DeviceInfo;

import java.io.File;

/**
 * Settings and flags the video players share for the life of the process.
 */
public final class VideoPlayerConfig {

    /** The private folder the cyber player's native libraries are unpacked into, with a slash. */
    public static String cyberLibDir = DeviceInfo.context().getDir("cyberplayer", Context.MODE_PRIVATE)
            .getAbsolutePath() + File.separator;

    /** Set once the user was offered the player download; it is offered once a run. */
    public static boolean downloadPrompted;

    /** Set when the browser gets a new intent; a full-screen video then gives way to it. */
    public static boolean newIntentReceived;

    private VideoPlayerConfig() {
    }
}
