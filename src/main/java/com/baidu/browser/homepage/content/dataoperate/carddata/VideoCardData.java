package com.baidu.browser.homepage.content.dataoperate.carddata;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * One page of video items, as a video list request returns it, with the time it was fetched.
 */
public class VideoCardData implements Serializable {

    /** When the data was fetched, in milliseconds; lists use it to tell fresh data from stale. */
    public long mUpdateDate;

    private ArrayList<BdContentVideoModel> data = new ArrayList<BdContentVideoModel>();

    public List<BdContentVideoModel> getData() {
        return data;
    }

    /**
     * One video: its title, thumbnail, uploader, view count and duration, the server's id for it,
     * the site it comes from and, once looked up, where it plays from.
     */
    public static class BdContentVideoModel implements Serializable {
        private String title;
        private String listThumb;
        private String uploader;
        private long click;
        private String duration;
        private String serverId;
        private String fromSite;
        private String fileUrl;

        public String getTitle() {
            return title;
        }

        public String getListThumb() {
            return listThumb;
        }

        public String getUploader() {
            return uploader;
        }

        public long getClick() {
            return click;
        }

        /** The duration as shown, such as "03:25". */
        public String getDuration() {
            return duration;
        }

        public String getServerId() {
            return serverId;
        }

        public String getFromSite() {
            return fromSite;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public void setListThumb(String listThumb) {
            this.listThumb = listThumb;
        }

        public void setUploader(String uploader) {
            this.uploader = uploader;
        }

        public void setClick(long click) {
            this.click = click;
        }

        public void setDuration(String duration) {
            this.duration = duration;
        }

        public void setServerId(String serverId) {
            this.serverId = serverId;
        }

        public void setFromSite(String fromSite) {
            this.fromSite = fromSite;
        }

        /** Where the video plays from, once it was looked up. */
        public String getFileUrl() {
            return fileUrl;
        }

        public void setFileUrl(String fileUrl) {
            this.fileUrl = fileUrl;
        }
    }
}
