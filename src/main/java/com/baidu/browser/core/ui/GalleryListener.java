package com.baidu.browser.core.ui;

/**
 * Told by a {@link BdGallery} which screen it shows.
 */
public interface GalleryListener {

    void onScreenChanged(int index);
}
