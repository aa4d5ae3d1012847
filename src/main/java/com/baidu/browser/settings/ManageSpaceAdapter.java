/*
 * Backs a list of storage items that can be cleared, taking titles and tips from two string arrays
 * and keeping one checked flag per title. clearSelectedData reads five of those flags at indices
 * supplied by BdManageSpaceView and passes them to ManageSpaceUtil.clear. It then adds the number
 * of checked rows to the view's selectedCount.
 */
package com.baidu.browser.settings;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.baidu.browser.core.BitmapLoader;
import com.baidu.browser.inteo.R;
import com.baidu.browser.util.ManageSpaceUtil;

final class ManageSpaceAdapter extends BaseAdapter {

    private Context context;

    final BdManageSpaceView view;

    /**
     * Indexed by row position, sized to the titles array and all false at construction.
     */
    boolean[] checked;

    private CharSequence[] titles;

    private CharSequence[] tips;

    public ManageSpaceAdapter(BdManageSpaceView baseView, Context ctx) {
        super();
        this.view = baseView;
        this.context = ctx;
        this.titles = baseView.getResources().getTextArray(R.array.d);
        this.tips = baseView.getResources().getTextArray(R.array.c);
        // tips is not checked against titles; getView indexes both by position, so tips needs at
        // least as many entries.
        this.checked = new boolean[this.titles.length];
    }

    // Clears the data of the checked items and counts how many were checked.
    static void clearSelectedData(ManageSpaceAdapter adapter) {
        ManageSpaceUtil.getInstance();
        // All five flags are read before ManageSpaceUtil.clear runs. An index outside checked throws
        // ArrayIndexOutOfBoundsException.
        boolean first = adapter.checked[adapter.view.firstClearIndex];
        boolean second = adapter.checked[adapter.view.secondClearIndex];
        boolean third = adapter.checked[adapter.view.thirdClearIndex];
        boolean fourth = adapter.checked[adapter.view.fourthClearIndex];
        boolean fifth = adapter.checked[adapter.view.fifthClearIndex];
        int clearType = adapter.view.clearType;
        ManageSpaceUtil.clear(first, second, third, fourth, fifth);
        boolean[] checked = adapter.checked;
        // The count is added to selectedCount without resetting it. Example: flags {true, false,
        // true} raise it by 2 on top of any earlier total.
        for (boolean isChecked : checked) {
            if (isChecked) {
                adapter.view.selectedCount++;
            }
        }
    }

    @Override
    public int getCount() {
        return this.titles.length;
    }

    @Override
    public Object getItem(int position) {
        return this.titles[position];
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        // A recycled row is reused and only its two texts are replaced.
        if (view == null) {
            view = BitmapLoader.createItemView(this.context);
        }
        TextView title = (TextView) view.findViewById(R.id.manage_space_title);
        title.setText(this.titles[position]);
        TextView tip = (TextView) view.findViewById(R.id.manage_space_tip);
        tip.setText(this.tips[position]);
        return view;
    }

}
