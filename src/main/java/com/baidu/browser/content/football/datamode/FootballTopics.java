package com.baidu.browser.content.football.datamode;

import java.util.ArrayList;
import java.util.List;

/** The football topics (picture sets) of a league, as the server's topic list gives them. */
public class FootballTopics {

    public List<Topic> data = new ArrayList<Topic>();

    /** A topic: its id (its pictures are asked for by it), its title and its picture count. */
    public static class Topic {
        public String id;
        public String title;
        public int count;
    }
}
