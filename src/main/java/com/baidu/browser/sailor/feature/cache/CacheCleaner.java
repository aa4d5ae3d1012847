package com.baidu.browser.sailor.feature.cache;

import android.content.Context;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;

/**
 * Keeps the web pages' cache (the app's cache folder) small: past {@link #LIMIT} bytes, the
 * oldest files go until three quarters of it is left. A clean stops between two files once
 * cancelled.
 */
public final class CacheCleaner {

    /** Bytes the cache may take. */
    static final long LIMIT = 20L * 1024 * 1024;

    private final File cacheDir;

    private volatile boolean cancelled;

    public CacheCleaner(Context context) {
        cacheDir = context.getCacheDir();
    }

    /** Cleans the cache; returns the bytes freed. */
    long clean() {
        List<File> files = new ArrayList<File>();
        long total = collect(cacheDir, files);
        long freed = 0;
        if (total > LIMIT) {
            File[] oldestFirst = files.toArray(new File[0]);
            Arrays.sort(oldestFirst, new Comparator<File>() {
                @Override
                public int compare(File a, File b) {
                    return Long.compare(a.lastModified(), b.lastModified());
                }
            });
            for (File file : oldestFirst) {
                if (cancelled || total - freed <= LIMIT * 3 / 4) {
                    break;
                }
                long size = file.length();
                if (file.delete()) {
                    freed += size;
                }
            }
        }
        return freed;
    }

    void cancel() {
        cancelled = true;
    }

    private static long collect(File dir, List<File> files) {
        long total = 0;
        File[] children = dir == null ? null : dir.listFiles();
        if (children != null) {
            for (File child : children) {
                if (child.isDirectory()) {
                    total += collect(child, files);
                } else {
                    files.add(child);
                    total += child.length();
                }
            }
        }
        return total;
    }
}
