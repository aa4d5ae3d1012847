package com.baidu.browser.homepage.content.dataoperate.carddata;

import java.util.ArrayList;
import java.util.List;

/**
 * The news of a news card.
 */
public class NewsCardData extends BdContentCardData {

    private ArrayList<BdContentNewsModel> data = new ArrayList<BdContentNewsModel>();

    public List<BdContentNewsModel> getData() {
        return data;
    }

    /**
     * One news item: its title, feed (source) and summary, the original link and the transcoded
     * (mobile) page, the small and the big list picture, the server's id for it and its update
     * time, and whether the user has read it. Two items with the same server id are equal.
     */
    public static class BdContentNewsModel extends BdContentCardData {
        private String title;
        private String feed;
        private String summary;
        private String link;
        private String transcoded;
        private String image;
        private String listBigImage;
        private String serverId;
        private String updated;
        private boolean isReaded;

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getFeed() {
            return feed;
        }

        public void setFeed(String feed) {
            this.feed = feed;
        }

        public String getSummary() {
            return summary;
        }

        public String getLink() {
            return link;
        }

        public void setLink(String link) {
            this.link = link;
        }

        public String getTranscoded() {
            return transcoded;
        }

        public void setTranscoded(String transcoded) {
            this.transcoded = transcoded;
        }

        public String getImage() {
            return image;
        }

        public void setImage(String image) {
            this.image = image;
        }

        public String getListBigImage() {
            return listBigImage;
        }

        public void setListBigImage(String listBigImage) {
            this.listBigImage = listBigImage;
        }

        public String getServerId() {
            return serverId;
        }

        public void setServerId(String serverId) {
            this.serverId = serverId;
        }

        /** The update time as the server sends it: a number of seconds. */
        public String getUpdated() {
            return updated;
        }

        public void setUpdated(String updated) {
            this.updated = updated;
        }

        public boolean isReaded() {
            return isReaded;
        }

        public void setIsReaded(boolean readed) {
            this.isReaded = readed;
        }

        @Override
        public boolean equals(Object o) {
            return o instanceof BdContentNewsModel && serverId != null
                    && serverId.equals(((BdContentNewsModel) o).serverId);
        }

        @Override
        public int hashCode() {
            return serverId == null ? 0 : serverId.hashCode();
        }
    }
}
