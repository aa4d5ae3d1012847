/*
 * Builds the manage-space screen in code: a multiple-choice list of data kinds above a clear
 * button. Each tap copies the row's checked state into the adapter's checked array. The button
 * clears the data of the rows marked there, then shows a toast.
 */
package com.baidu.browser.settings;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.baidu.browser.inteo.R;
import com.baidu.browser.util.ToastUtil;

/**
 * The app's manage-space screen (the manifest's manageSpaceActivity, opened from the system's app
 * settings): the kinds of browsing data, each checked by a tap, and a button that clears the
 * checked ones.
 */
public class BdManageSpaceActivity extends Activity
        implements AdapterView.OnItemClickListener, View.OnClickListener {

    BdManageSpaceView listView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        listView = new BdManageSpaceView(this);
        listView.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
        listView.setOnItemClickListener(this);
        // A height of 0 with a weight of 1 lets the list take all the height the button leaves.
        root.addView(listView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));
        Button clear = new Button(this);
        clear.setId(R.id.manage_space_clear);
        clear.setText(R.string.manage_space_clear);
        clear.setOnClickListener(this);
        root.addView(clear);
        setContentView(root);
    }

    /**
     * The list toggles the row's check before this is called, so isItemChecked already gives the
     * new state. That state is mirrored at the same position in the adapter.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        ((ManageSpaceAdapter) listView.getAdapter()).checked[position] = listView.isItemChecked(position);
    }

    @Override
    public void onClick(View v) {
        ManageSpaceAdapter.clearSelectedData((ManageSpaceAdapter) listView.getAdapter());
        ToastUtil.show(R.string.md);
    }
}
