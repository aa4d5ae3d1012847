package com.baidu.browser.content.cliponyu;

/**
 * A live channel (a "baby"): its cover picture, name and likes, whether it is live now, and the
 * addresses of its live video and its chat room page.
 */
public class BdCliponyuBabyInfo {
    public String cover;
    public String nickName;
    public int likeNum;
    public boolean live;
    public String roomVideo;
    public String roomPage;
}
