package com.baidu.browser.content.video.content;

import com.baidu.browser.homepage.content.dataoperate.carddata.VideoCardData;
import com.baidu.browser.homepage.content.dataoperate.carddata.VideoCardData.BdContentVideoModel;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The related-video lists fetched in this run: those of a video by its server id and those of an
 * uploader by name. Lists come from the server as {"videos": [{"id", "title", "thumb",
 * "uploader", "click", "duration", "site"}, ...]}.
 */
public final class VideoContentCache {

    /** How many videos a list asks for. */
    public static final int PAGE_SIZE = 20;

    private static final VideoContentCache INSTANCE = new VideoContentCache();

    public final Map<String, VideoCardData> serverIdCache = new ConcurrentHashMap<String, VideoCardData>();
    public final Map<String, VideoCardData> uploaderCache = new ConcurrentHashMap<String, VideoCardData>();

    private VideoContentCache() {
    }

    public static VideoContentCache getInstance() {
        return INSTANCE;
    }

    /** The list in a server answer, stamped with the time now; an unreadable answer throws. */
    static VideoCardData parse(byte[] data) throws Exception {
        JSONArray videos = new JSONObject(new String(data, "UTF-8")).getJSONArray("videos");
        VideoCardData card = new VideoCardData();
        for (int i = 0; i < videos.length(); i++) {
            JSONObject json = videos.getJSONObject(i);
            BdContentVideoModel video = new BdContentVideoModel();
            video.setServerId(json.optString("id"));
            video.setTitle(json.optString("title"));
            video.setListThumb(json.optString("thumb"));
            video.setUploader(json.optString("uploader"));
            video.setClick(json.optLong("click"));
            video.setDuration(json.optString("duration"));
            video.setFromSite(json.optString("site"));
            video.setFileUrl(json.optString("url"));
            card.getData().add(video);
        }
        card.mUpdateDate = System.currentTimeMillis();
        return card;
    }
}
