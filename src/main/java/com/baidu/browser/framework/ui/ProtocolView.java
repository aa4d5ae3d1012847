package com.baidu.browser.framework.ui;

import android.content.Context;
import android.text.Html;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.baidu.browser.inteo.R;
import com.baidu.browser.splash.ProtocolAcceptListener;
import com.baidu.browser.splash.SplashController;

/**
 * The first-run agreement screen shown in place of the splash: the agreement's text with its
 * links, the choices to tick, and the accept button. The activity inflates and binds its views.
 */
public class ProtocolView extends FrameLayout implements View.OnClickListener {

    public SplashController controller;

    public View contentView;

    public View mainView;

    public TextView bottomText;

    public CheckBox improvementCheckBox;

    public CheckBox t5CheckBox;

    public CheckBox floatWindowCheckBox;

    public Button acceptButton;

    private ProtocolAcceptListener eventListener;

    public ProtocolView(Context context) {
        super(context);
        // the agreement covers the screen: touches don't reach the views below
        setClickable(true);
    }

    /** Shows the agreement's text, its links to the agreement and the privacy policy. */
    public void setProtocolText() {
        bottomText.setText(Html.fromHtml(getContext().getString(R.string.protocol_text)));
    }

    public void setEventListener(ProtocolAcceptListener listener) {
        eventListener = listener;
    }

    @Override
    public void onClick(View v) {
        if (v == acceptButton && eventListener != null) {
            eventListener.onAccept();
        }
    }
}
