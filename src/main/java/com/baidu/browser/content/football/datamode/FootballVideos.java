package com.baidu.browser.content.football.datamode;

import com.baidu.browser.content.football.FootballVideoType;

import java.util.ArrayList;
import java.util.List;

/** The football videos of a league, as the server's football video list gives them. */
public class FootballVideos {

    public List<Video> data = new ArrayList<Video>();

    /** A match video: its title, what it is and its address. */
    public static class Video {
        public String title;
        public FootballVideoType type;
        public String url;
    }
}
