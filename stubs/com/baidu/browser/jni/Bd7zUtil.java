package com.baidu.browser.jni;

import android.util.Log;

import org.apache.commons.compress.archivers.sevenz.SevenZArchiveEntry;
import org.apache.commons.compress.archivers.sevenz.SevenZFile;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

/**
 * Stand-in for the browser's native 7z unpacker (a JNI library that can't be had here). It hands
 * the work on to Apache Commons Compress, which reads 7z archives (LZMA/LZMA2 through
 * org.tukaani:xz), and unpacks every entry of the archive into a folder.
 */
public final class Bd7zUtil {

    private static final String TAG = "Bd7zUtil";

    private Bd7zUtil() {
    }

    /**
     * Unpacks the 7z archive at archivePath into destDir, creating folders as needed and
     * overwriting files already there. Callers check the installed files afterwards, so a failure
     * is logged and reported as false rather than thrown, as the native call did.
     */
    public static boolean extract(String archivePath, String destDir) {
        File root = new File(destDir);
        try (SevenZFile archive = SevenZFile.builder().setFile(new File(archivePath)).get()) {
            String rootPath = root.getCanonicalPath() + File.separator;
            byte[] buffer = new byte[8192];
            SevenZArchiveEntry entry;
            while ((entry = archive.getNextEntry()) != null) {
                File target = new File(root, entry.getName());
                // An entry may not be written outside the destination folder.
                if (!target.getCanonicalPath().startsWith(rootPath)) {
                    throw new IOException("entry outside the folder: " + entry.getName());
                }
                if (entry.isDirectory()) {
                    target.mkdirs();
                    continue;
                }
                target.getParentFile().mkdirs();
                try (OutputStream out = new FileOutputStream(target)) {
                    int n;
                    while ((n = archive.read(buffer, 0, buffer.length)) > 0) {
                        out.write(buffer, 0, n);
                    }
                }
            }
            return true;
        } catch (IOException e) {
            Log.w(TAG, "unpacking " + archivePath + " failed", e);
            return false;
        }
    }
}
