/*
 * Feeds a most-visited folder's cursor to its list: newView makes an empty VisitItemView, and
 * bindView turns the cursor's current row into an item through MostVisitTable.fromCursor and fills
 * the view.
 */
package com.baidu.browser.homepage.visit.folder;

import android.content.Context;
import android.database.Cursor;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CursorAdapter;

import com.baidu.browser.framework.database.MostVisitTable;

/**
 * The rows of a most-visited folder: one VisitItemView for each site of the cursor.
 */
final class FolderListAdapter extends CursorAdapter {

    FolderListAdapter(Context context, Cursor cursor) {
        // Flags 0 register no content observer, so table changes don't refresh the rows by
        // themselves.
        super(context, cursor, 0);
    }

    @Override
    public View newView(Context context, Cursor cursor, ViewGroup parent) {
        return new VisitItemView(context);
    }

    @Override
    public void bindView(View view, Context context, Cursor cursor) {
        ((VisitItemView) view).setupView(MostVisitTable.fromCursor(cursor));
    }
}
