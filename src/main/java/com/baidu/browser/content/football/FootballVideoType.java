package com.baidu.browser.content.football;

/**
 * What a football match video is: a video file, a YouTube video or a web page that plays it.
 */
public enum FootballVideoType {
    NORMAL_VIDEO,
    YOUTUBE,
    HTML
}
