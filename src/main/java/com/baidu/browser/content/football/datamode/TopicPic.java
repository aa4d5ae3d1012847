package com.baidu.browser.content.football.datamode;

import java.util.ArrayList;
import java.util.List;

/** The pictures of a football topic, as the server's topic picture list gives them. */
public class TopicPic {

    /** The pictures' addresses, in order. */
    public List<String> data = new ArrayList<String>();
}
