/*
 * Shows DownloadManager's non-silent tasks in a ListView and rebuilds that list each second while
 * the screen is in front. The refresh runnable refills shown, tells the adapter, then posts itself
 * again; onResume starts it and onPause removes it, so it does not run in the background. Taps and
 * long presses find their task by position in the same shown list the adapter reads.
 */
package com.baidu.browser.downloads;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.baidu.browser.inteo.R;

import com.baidu.browser.mime.MimeHandler;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * The downloads screen: the downloads the user knows of, with their state, updated each second.
 * A tap on a finished one opens its file, on a stopped or failed one starts it again; a long press cancels and removes it.
 */
public class DownloadActivity extends Activity
        implements AdapterView.OnItemClickListener, AdapterView.OnItemLongClickListener {

    private final Handler handler = new Handler();
    /**
     * The adapter's only data; refresh is the only code that changes it.
     */
    private final List<DownloadInfo> shown = new ArrayList<DownloadInfo>();
    private final TaskAdapter adapter = new TaskAdapter();

    private final Runnable refresh = new Runnable() {
        @Override
        public void run() {
            // Cleared and refilled, not replaced, because the adapter and the click handlers read
            // this same list object.
            shown.clear();
            for (DownloadInfo info : DownloadManager.getInstance().tasks) {
                if (!info.silent) {
                    shown.add(info);
                }
            }
            adapter.notifyDataSetChanged();
            // Reschedules itself, so the loop goes on until onPause removes it.
            handler.postDelayed(this, 1000);
        }
    };

    public static void open(Context context) {
        Intent intent = new Intent(context, DownloadActivity.class);
        // A context that is not an Activity, such as the application, needs a new task to start an
        // activity.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(R.string.download_channel);
        ListView list = new ListView(this);
        list.setAdapter(adapter);
        list.setOnItemClickListener(this);
        list.setOnItemLongClickListener(this);
        TextView empty = new TextView(this);
        empty.setText(R.string.download_none);
        ((ViewGroup) findViewById(android.R.id.content)).addView(empty);
        // The list shows this view instead of itself while the adapter's count is 0.
        list.setEmptyView(empty);
        ((ViewGroup) findViewById(android.R.id.content)).addView(list);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The first run happens at once and also schedules the next one a second later.
        refresh.run();
    }

    @Override
    protected void onPause() {
        super.onPause();
        handler.removeCallbacks(refresh);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        DownloadInfo info = shown.get(position);
        if (DownloadStatus.isSuccess(info.status)) {
            // a finished file opens in the app that handles its type
            String type = java.net.URLConnection.guessContentTypeFromName(info.path);
            MimeHandler.openFile(this, info.path, type != null ? type : "*/*", null, "download");
        } else if (!DownloadStatus.isActive(info.status)) {
            // The task is paused, failed or cancelled here; addTask finds the existing task by its
            // URL and starts it again instead of adding a new one.
            DownloadManager.getInstance().addTask(info.type, info.taskId, null, true);
        }
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
        // An active task is stopped through stopStatus; a stopped one loses its partial file and
        // record; a finished one is left unchanged.
        DownloadManager.getInstance().cancel(shown.get(position).taskId);
        return true;
    }

    /** The state of a download as shown: its progress, or how it ended. */
    private String stateOf(DownloadInfo info) {
        if (DownloadStatus.isActive(info.status)) {
            String size = FileSizeFormatter.format(info.receivedSize);
            // totalSize is -1 while unknown, so only the received size is shown, without " /
            // total".
            return info.totalSize > 0
                    ? size + " / " + FileSizeFormatter.format(info.totalSize) : size;
        }
        if (info.status == DownloadStatus.PAUSED) {
            return getString(R.string.download_paused);
        }
        return DownloadNotifier.statusText(info.status);
    }

    /** One line a download: the file's name over its state. */
    private final class TaskAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return shown.size();
        }

        @Override
        public Object getItem(int position) {
            return shown.get(position);
        }

        @Override
        public long getItemId(int position) {
            // The position serves as the id, so ids change whenever refresh reorders or drops
            // tasks.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // simple_list_item_1 is a single TextView, so both a recycled and a new row can be
            // cast to one.
            TextView line = convertView != null ? (TextView) convertView
                    : (TextView) getLayoutInflater().inflate(android.R.layout.simple_list_item_1, parent, false);
            DownloadInfo info = shown.get(position);
            line.setText(new File(info.path).getName() + "\n" + stateOf(info));
            return line;
        }
    }
}
