package com.baidu.browser.content.picture;

/** A loaded picture lets its page show the like strips and retry the pictures that failed. */
final class PictureUpdateListener implements UpdateListener {

    private final PictureListFragment fragment;

    PictureUpdateListener(PictureListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onPictureUpdated() {
        fragment.sendUpdateMessage();
    }
}
