/*
 * Home card that opens the subscription screen with CARD_STYLE 1 when subscription is enabled.
 * When it is disabled, the card instead pushes a new homepage fragment into history and dispatches
 * 1401. Either way the click records a stat event. Pop-menu clicks are forwarded to
 * CardMenuManager along with this card's itemView, which carries the CardItem tag that
 * onMenuItemSelected reads.
 */
package com.baidu.browser.homepage.card;

import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.baidu.browser.content.subscription.BdSubscriptionActivity;
import com.baidu.browser.core.event.EventCenter;
import com.baidu.browser.core.ui.PopMenuClickListener;
import com.baidu.browser.framework.HistoryManager;
import com.baidu.browser.homepage.HomepageContext;
import com.baidu.browser.homepage.page.HomepageFragment;
import com.baidu.browser.inteo.R;
import com.baidu.browser.inter.BdApplication;
import com.baidu.browser.inter.BrowserActivity;
import com.baidu.browser.stat.StatReporter;

public final class SubscriptionCard extends CardBase implements PopMenuClickListener {

    public SubscriptionCard(ViewGroup parent, LayoutInflater inflater, CardItem item) {
        super(parent, inflater, R.layout.ad, item);
    }

    @Override
    public final void onClick(View v) {
        // Any exception is printed and swallowed, so a failing click does not reach the caller. A
        // failure in either branch also skips the stat event.
        try {
            if (CardConfig.isSubscriptionEnabled()) {
                Intent i = new Intent();
                i.putExtra("CARD_STYLE", 1);
                i.setClass(BdApplication.getAppContext(), BdSubscriptionActivity.class);
                i.setFlags(android.R.id.background);
                BrowserActivity.activityInstance.startActivity(i);
            } else {
                HomepageFragment page = HomepageContext.getInstance().fragmentFactory.create(this.context);
                page.onStart();
                HistoryManager.getInstance().add(page);
                EventCenter.getInstance().dispatch(1401);
            }
            StatReporter.getInstance();
            StatReporter.track("020102-2", new String[0]);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public final void onPopMenuItemClick(int position, int id) {
        // The pop-menu item id is used as the menu action id; position is ignored.
        CardMenuManager.getInstance(this.context).onMenuItemSelected(this.itemView, id);
    }
}
