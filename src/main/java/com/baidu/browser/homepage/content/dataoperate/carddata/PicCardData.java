package com.baidu.browser.homepage.content.dataoperate.carddata;

import java.io.Serializable;

/**
 * The pictures of a picture channel.
 */
public class PicCardData implements Serializable {

    /**
     * One picture: the server's id for it, its like count, whether this user liked it, and whether
     * its tile has shown the image.
     */
    public static class BdContentPictureModel implements Serializable {
        private String imageId;
        private int vote;
        private boolean isVoted;
        private transient boolean bitmapLoaded;

        public String getImageId() {
            return imageId;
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
    }
}
