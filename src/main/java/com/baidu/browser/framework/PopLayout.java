/*
 * Relative layout holding a tip image and a menu of action items read from the current tab's
 * explore view. Clicking the tip toggles the menu: it is rebuilt with one TextView per action node
 * each time it opens, and cleared and hidden when it closes. Clicking an item runs the matching
 * node by its position and closes the menu. Any touch that reaches the layout itself also closes
 * it.
 */
package com.baidu.browser.framework;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baidu.browser.inteo.R;

import java.util.ArrayList;
import java.util.List;

public class PopLayout extends RelativeLayout implements View.OnClickListener {

    private Context context;
    /**
     * Kept in node order, so an item's index in this list is the node index passed to
     * onClickActionNode.
     */
    private List<TextView> itemViews = new ArrayList<TextView>();
    private LinearLayout menuItems;
    private LinearLayout.LayoutParams itemParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
    private FrameController frame;
    private ImageView tipView;

    public PopLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
    }

    /**
     * Clearing the list as well as the views stops old items from matching indexOf once the menu
     * is closed.
     */
    public final void hideMenu() {
        if (menuItems.getVisibility() == View.VISIBLE) {
            itemViews.clear();
            menuItems.removeAllViews();
            menuItems.setVisibility(View.GONE);
        }
    }

    public final void hide() {
        hideMenu();
        this.setVisibility(View.GONE);
    }

    @Override
    public void onClick(View v) {
        if (v.equals(tipView)) {
            if (menuItems.getVisibility() == View.VISIBLE) {
                hideMenu();
                return;
            }
            // With no frame, no explore view or zero nodes, the menu stays hidden.
            if (frame != null && frame.currentTab.exploreView != null && frame.currentTab.exploreView.getActionNodesCount() > 0) {
                int nodesCount = frame.currentTab.exploreView.getActionNodesCount();
                itemViews.clear();
                menuItems.removeAllViews();
                for (int i = 0; i < nodesCount; i++) {
                    TextView textView = new TextView(context);
                    // A node with null text still gets an empty item in its slot, so indexes keep
                    // matching the nodes.
                    if (frame != null && frame.currentTab.exploreView != null && frame.currentTab.exploreView.getActionNodeText(i) != null) {
                        textView.setText(frame.currentTab.exploreView
                                .getActionNodeText(i));
                    }
                    textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 20);
                    textView.setOnClickListener(this);
                    itemViews.add(textView);
                    menuItems.addView(textView, itemParams);
                }
                menuItems.setVisibility(View.VISIBLE);
            }
            return;
        }
        // Other views, including the menu container that shares this listener, are not in the list
        // and give -1, so nothing happens.
        int targetIndex = itemViews.indexOf(v);
        if (targetIndex >= 0) {
            frame.currentTab.exploreView.onClickActionNode(targetIndex);
            hideMenu();
        }
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        tipView = (ImageView) findViewById(R.id.pop_menu_tip);
        tipView.setOnClickListener(this);
        menuItems = (LinearLayout) findViewById(R.id.pop_menu_items);
        menuItems.setOnClickListener(this);
    }

    @Override
    public boolean onTouchEvent(MotionEvent evt) {
        if (menuItems.getVisibility() == View.VISIBLE) {
            hideMenu();
        }
        return super.onTouchEvent(evt);
    }

    public void setFrame(FrameController controller) {
        frame = controller;
    }
}
