/*
 * Shows one folder of saved most-visited sites as an overlay list. setData queries the folder's
 * rows into a cursor that feeds the list adapter. A tap reads the row's url and opens it, and a
 * long press opens a pop menu from the presenter whose choice is then applied to that same row. A
 * touch on the background, the back key, each tap and each menu choice dismiss the view through
 * the history manager. setData must run before any item event, since the adapter starts unset.
 */
package com.baidu.browser.homepage.visit.folder;

import android.content.Context;
import android.database.Cursor;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import com.baidu.browser.core.ui.PopMenuClickListener;
import com.baidu.browser.core.ui.SearchBarLayout;
import com.baidu.browser.framework.FrameController;
import com.baidu.browser.framework.HistoryManager;
import com.baidu.browser.framework.database.MostVisitTable;
import com.baidu.browser.framework.ui.PopMenu;
import com.baidu.browser.homepage.visit.MostVisitItem;
import com.baidu.browser.homepage.visit.MostVisitPresenter;
import com.baidu.browser.inteo.R;
import com.baidu.browser.stat.StatGate;

public final class VisitFolderView extends SearchBarLayout implements View.OnTouchListener, AdapterView.OnItemClickListener, AdapterView.OnItemLongClickListener, PopMenuClickListener {

    private View contentView;

    private BdMostVisitFolderListView listView;

    private TextView titleView;

    private ImageView folderIcon;

    private View dialogWrapper;

    private View dividerView;

    private MostVisitPresenter presenter;

    private View originView;

    private FolderListAdapter adapter;

    private Context context;

    /**
     * Row position of the last long press; onPopMenuItemClick reads it back to find the row the
     * chosen menu entry applies to.
     */
    private int selectedPosition;

    /**
     * Row view of the last long press; the menu handler tags it with the row's item and hands it
     * to the presenter.
     */
    private View pressedView;

    /**
     * Cursor owned by this view: closed when setData replaces it and when the view leaves the
     * window.
     */
    private Cursor folderCursor;

    public VisitFolderView(Context ctx) {
        this(ctx, null);
    }

    public VisitFolderView(Context ctx, AttributeSet attrs) {
        super(ctx, attrs);
        // inflate
        final LayoutInflater inflater = LayoutInflater.from(getContext());
        // Inflated with attachToRoot true, so the call returns this view itself and the lookups
        // below search its whole tree.
        final View content = inflater.inflate(R.layout.eg, this, true);
        contentView = content.findViewById(R.id.content);
        dialogWrapper = content.findViewById(R.id.dialog_wrapper);
        titleView = (TextView)content.findViewById(R.id.tilte);
        folderIcon = (ImageView)content.findViewById(R.id.folder_icon);
        listView = (BdMostVisitFolderListView)content.findViewById(R.id.list);
        dividerView = content.findViewById(R.id.divid);
        presenter = new MostVisitPresenter();
        contentView.setBackgroundColor(-1308622848);
        // Touches on the content area go to onTouch, which dismisses the folder on the first
        // press.
        contentView.setOnTouchListener(this);
        folderIcon.setImageResource(R.drawable.vc);
        dialogWrapper.setBackgroundResource(R.drawable.li);
        dividerView.setBackgroundColor(-855310);
        final View top = this.findViewById(R.id.title_panel);
        // The title panel gets its own touch listener instead of this view's dismiss-on-touch
        // handler.
        top.setOnTouchListener(new TitlePanelTouchListener(this));
        context = ctx;
    }

    @Override
    public final boolean onBdKeyDown(final int keyCode, final KeyEvent event) {
        boolean result = false;
        // Back closes the folder and is reported as handled; every other key goes to the parent
        // class.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            dismiss();
            result = true;
        } else {
            result = super.onBdKeyDown(keyCode, event);
        }
        return result;
    }

    /**
     * dismiss界面
     */
    private void dismiss() {
        HistoryManager.getInstance().dismissView(this);
    }

    @Override
    public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The adapter item is cast to a Cursor moved to this row, so the url column is read from
        // the tapped entry.
        Cursor cursor = (Cursor)adapter.getItem(position);
        String url = cursor.getString(cursor.getColumnIndex("url"));
        FrameController.instance.openUrl(url);
        dismiss();
        StatGate.recordOpenUrl("9", url);
    }

    @Override
    public final boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
        if (presenter != null) {
            // Both values are saved for onPopMenuItemClick, which runs later when the user picks a
            // menu entry.
            selectedPosition = position;
            pressedView = view;
            PopMenu menu = new PopMenu(context);
            menu.setPopMenuClickListener(this);
            presenter.showMenu(context, menu, false);
        }
        // Always returns true, so the list does not also fire onItemClick for the same press.
        return true;
    }

    @Override
    public final void onPopMenuItemClick(int idx, int pressedItemId) {
        // Re-reads the long-pressed row from the adapter and turns it into an item for the
        // presenter.
        Cursor cursor = (Cursor)adapter.getItem(selectedPosition);
        MostVisitItem mi = MostVisitTable.fromCursor(cursor);
        // The item's index is set to -1 before it becomes the view's tag, which is how
        // handleMenuItem receives the row.
        mi.index = -1;
        pressedView.setTag(mi);
        presenter.handleMenuItem(pressedView, pressedItemId);
        dismiss();
    }

    @Override
    public final boolean onTouch(View v, MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                dismiss();
                break;
            default:
                break;
        }
        // Every touch event is consumed; only ACTION_DOWN dismisses, so the rest of the gesture
        // does nothing.
        return true;
    }

    /**
     * set一些数据
     * 
     * @param title 标题
     * @param folder 文件夹名称
     */
    public final void setData(String title, String folder) {
        titleView.setText(title);
        Cursor oldCursor = folderCursor;
        // The new cursor and adapter are installed before the old cursor is closed, so the list
        // never reads from a closed cursor.
        folderCursor = MostVisitTable.queryFolder(folder);
        adapter = new FolderListAdapter(getContext(), folderCursor);
        listView.setAdapter(adapter);
        if (oldCursor != null) {
            oldCursor.close();
        }
        // Listeners are set again on each call; this view is the single handler for taps and long
        // presses.
        listView.setOnItemClickListener(this);
        listView.setOnItemLongClickListener(this);
    }

    /**
     * set origin view
     * 
     * @param v origin view
     */
    public final void setOrginView(View v) {
        originView = v;
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (folderCursor != null) {
            folderCursor.close();
            // Nulled so that a later setData does not close the same cursor a second time.
            folderCursor = null;
        }
    }

}
