/*
 * Accepts only regular files whose name, lower-cased, ends in one of the listed picture
 * extensions, so folders and other files stay out of the viewer's list.
 */
package com.baidu.browser.content.picture;

import java.io.File;
import java.io.FileFilter;

/** The picture files of a folder (by their extension), for the photo viewer. */
final class PicFileFilter implements FileFilter {

    private static final String[] EXTENSIONS = {".jpg", ".jpeg", ".png", ".gif", ".bmp", ".webp"};

    private final BdPhotoExplorerActivity activity;

    PicFileFilter(BdPhotoExplorerActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean accept(File file) {
        if (!file.isFile()) {
            return false;
        }
        // Lower-casing first lets "PHOTO.JPG" match ".jpg", while "a.jpg.txt" is still rejected
        // because only the end of the name counts.
        String name = file.getName().toLowerCase();
        for (String extension : EXTENSIONS) {
            if (name.endsWith(extension)) {
                return true;
            }
        }
        return false;
    }
}
