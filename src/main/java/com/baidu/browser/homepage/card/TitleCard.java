/*
 * Card that binds its title into the card_title view. Its click runs the base handling and then
 * posts TitleCardTask, so the task runs in a later message on the current thread's looper.
 */
package com.baidu.browser.homepage.card;

import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.baidu.browser.inteo.R;

public final class TitleCard extends CardBase {
    /**
     * Field initializers run after the super constructor returns, so itemView is already inflated
     * here, before bindTitle uses this field.
     */
    private TextView titleText = ((TextView) this.itemView.findViewById(R.id.card_title));

    public TitleCard(ViewGroup parent, LayoutInflater inflater, CardItem item) {
        super(parent, inflater, R.layout.ae, item);
        bindTitle(this.titleText);
    }

    @Override
    public final void onClick(View v) {
        super.onClick(v);
        new Handler().post(new TitleCardTask(this));
    }
}
