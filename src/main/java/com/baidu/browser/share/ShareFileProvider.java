package com.baidu.browser.share;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.ParcelFileDescriptor;
import android.provider.OpenableColumns;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.net.URLConnection;

/**
 * Lets the app a share goes to read a picture in the app's private cache folder (a kept picture,
 * a page's screenshot), which it can't open by its path: the share hands it
 * content://com.baidu.browser.inter.share/(the path in the cache folder), granted for reading.
 */
public final class ShareFileProvider extends ContentProvider {

    static final String AUTHORITY = "com.baidu.browser.inter.share";

    /** The content URI of a file in the cache folder; null for a file elsewhere. */
    static Uri uriFor(Context context, File file) {
        try {
            String cache = context.getCacheDir().getCanonicalPath() + File.separator;
            String path = file.getCanonicalPath();
            return path.startsWith(cache) ? new Uri.Builder().scheme("content").authority(AUTHORITY)
                    .path(path.substring(cache.length())).build() : null;
        } catch (IOException e) {
            return null;
        }
    }

    /** The file the URI names, kept inside the cache folder. */
    private File fileFor(Uri uri) throws FileNotFoundException {
        File file = new File(getContext().getCacheDir(), uri.getPath());
        if (uriFor(getContext(), file) == null) {
            throw new FileNotFoundException(uri.getPath());
        }
        return file;
    }

    @Override
    public boolean onCreate() {
        return true;
    }

    @Override
    public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
        return ParcelFileDescriptor.open(fileFor(uri), ParcelFileDescriptor.MODE_READ_ONLY);
    }

    /** The file's name and size, as a receiving app asks them. */
    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs,
            String sortOrder) {
        try {
            File file = fileFor(uri);
            MatrixCursor cursor = new MatrixCursor(new String[] { OpenableColumns.DISPLAY_NAME, OpenableColumns.SIZE });
            cursor.addRow(new Object[] { file.getName(), file.length() });
            return cursor;
        } catch (FileNotFoundException e) {
            return null;
        }
    }

    @Override
    public String getType(Uri uri) {
        return URLConnection.guessContentTypeFromName(uri.getPath());
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        throw new UnsupportedOperationException("read only");
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        throw new UnsupportedOperationException("read only");
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        throw new UnsupportedOperationException("read only");
    }
}
