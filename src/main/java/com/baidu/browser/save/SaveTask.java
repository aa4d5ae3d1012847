/*
 * Builds the chooser's whole view in code: a title bar, the current path, the folder list and two
 * buttons. setPath fills the list, and a tapped row calls setPath again to move down or up. OK or
 * Cancel removes the view and then reports to the listener. setMode must come before setPath for
 * the filter to apply, and setPath must run before a row or OK is tapped, since folder is only set
 * there.
 */
package com.baidu.browser.save;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toolbar;

import com.baidu.browser.inteo.R;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The folder chooser of a save: its view lists the folders under the current one (".." goes up);
 * OK hands the current folder to the listener, Cancel ends the choice. Mode 1 chooses folders.
 */
public class SaveTask implements AdapterView.OnItemClickListener, View.OnClickListener {
    public final FrameLayout view;
    public final Toolbar titleBar;
    public SaveTaskListener listener;
    /** Whether the view goes by itself once the choice is made; else the listener removes it. */
    public boolean autoDismiss = true;
    private int mode;
    private File folder;
    private final TextView pathView;
    private final ArrayAdapter<String> folders;
    private final Button ok;

    public SaveTask(Context context) {
        view = new FrameLayout(context);
        view.setBackgroundColor(Color.WHITE);
        // A clickable root takes the taps on its empty areas, so they do not reach the views
        // beneath it.
        view.setClickable(true);
        LinearLayout column = new LinearLayout(context);
        column.setOrientation(LinearLayout.VERTICAL);
        titleBar = new Toolbar(context);
        column.addView(titleBar);
        pathView = new TextView(context);
        column.addView(pathView);
        folders = new ArrayAdapter<String>(context, android.R.layout.simple_list_item_1);
        ListView list = new ListView(context);
        list.setAdapter(folders);
        list.setOnItemClickListener(this);
        // A zero height with weight 1 lets the list fill the space between the path line and the
        // buttons.
        column.addView(list, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));
        LinearLayout buttons = new LinearLayout(context);
        ok = new Button(context);
        ok.setText(R.string.dl);
        ok.setOnClickListener(this);
        // Zero width with weight 1, the same as Cancel, splits the row into equal halves.
        buttons.addView(ok, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
        Button cancel = new Button(context);
        cancel.setText(R.string.ct);
        cancel.setOnClickListener(this);
        buttons.addView(cancel, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
        column.addView(buttons);
        view.addView(column);
    }

    public void setMode(int mode) {
        this.mode = mode;
    }

    /** Starts the choice in the folder at path. */
    public void setPath(String path) {
        folder = new File(path);
        // This creates a new path and its missing parents so it can be listed. If it can't be
        // read, listFiles gives null and only ".." shows.
        folder.mkdirs();
        pathView.setText(folder.getPath());
        List<String> names = new ArrayList<String>();
        // A root such as "/" has no parent, so it gets no ".." row.
        if (folder.getParentFile() != null) {
            names.add("..");
        }
        File[] children = folder.listFiles();
        if (children != null) {
            // File sorts by path, which within one folder means by name, case-sensitive on Unix.
            Arrays.sort(children);
            for (File child : children) {
                // In mode 1 only folders are listed; any other mode lists files too.
                if (child.isDirectory() || mode != 1) {
                    names.add(child.getName());
                }
            }
        }
        folders.clear();
        folders.addAll(names);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View row, int position, long id) {
        String name = folders.getItem(position);
        // For example, in /sdcard/Download a tap on "Pics" opens /sdcard/Download/Pics, and ".."
        // opens /sdcard.
        setPath(name.equals("..") ? folder.getParent() : new File(folder, name).getPath());
    }

    @Override
    public void onClick(View button) {
        // The view goes before the listener hears, on either button, even with no listener set.
        if (autoDismiss && view.getParent() instanceof android.view.ViewGroup) {
            ((android.view.ViewGroup) view.getParent()).removeView(view);
        }
        if (listener == null) {
            return;
        }
        if (button == ok) {
            // OK hands the current folder's path to the listener as onTaskFailed's message.
            listener.onTaskFailed(folder.getPath());
        } else {
            listener.cancelTask();
        }
    }
}
