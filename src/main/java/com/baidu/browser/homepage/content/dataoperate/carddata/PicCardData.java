package com.baidu.browser.homepage.content.dataoperate.carddata;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * The pictures of a picture channel, as the server's picture list gives them ({"data": [...]}).
 */
public class PicCardData extends BdContentCardData {

    private List<BdContentPictureModel> data = new ArrayList<BdContentPictureModel>();

    public List<BdContentPictureModel> getData() {
        return data;
    }

    public void setData(List<BdContentPictureModel> data) {
        this.data = data;
    }

    /** True when the data holds pictures and each has an address to show. */
    public boolean isValidate(PicCardData cardData) {
        if (cardData == null || cardData.data == null || cardData.data.isEmpty()) {
            return false;
        }
        for (BdContentPictureModel model : cardData.data) {
            if (model == null || TextUtils.isEmpty(model.thumbnailLink)) {
                return false;
            }
        }
        return true;
    }

    /**
     * One picture: the server's id for it (the list's cursor), the picture's id (its votes), its
     * thumbnail and size, its like count, whether this user liked it, whether its tile has shown
     * the image, and where its tile stands in the waterfall. Pictures are equal by server id.
     */
    public static class BdContentPictureModel extends BdContentCardData {
        private String serverId;
        private String imageId;
        private String thumbnailLink;
        private int thumbnailWidth;
        private int thumbnailHeight;
        private int vote;
        private boolean isVoted;
        private transient boolean bitmapLoaded;
        private transient int columnIndex;
        private transient int lineIndex;

        public String getServerId() {
            return serverId;
        }

        public String getImageId() {
            return imageId;
        }

        public String getThumbnailLink() {
            return thumbnailLink;
        }

        public int getThumbnailWidth() {
            return thumbnailWidth;
        }

        public int getThumbnailHeight() {
            return thumbnailHeight;
        }

        public int getVote() {
            return vote;
        }

        public void setVote(int vote) {
            this.vote = vote;
        }

        public boolean isIsVoted() {
            return isVoted;
        }

        public void setVoted(boolean voted) {
            this.isVoted = voted;
        }

        public boolean isBitmapLoaded() {
            return bitmapLoaded;
        }

        public void setBitmapLoaded(boolean loaded) {
            this.bitmapLoaded = loaded;
        }

        public int getColumnIndex() {
            return columnIndex;
        }

        public void setColumnIndex(int columnIndex) {
            this.columnIndex = columnIndex;
        }

        public int getLineIndex() {
            return lineIndex;
        }

        public void setLineIndex(int lineIndex) {
            this.lineIndex = lineIndex;
        }

        @Override
        public boolean equals(Object o) {
            return o instanceof BdContentPictureModel
                    && TextUtils.equals(serverId, ((BdContentPictureModel) o).serverId);
        }

        @Override
        public int hashCode() {
            return serverId == null ? 0 : serverId.hashCode();
        }
    }
}
