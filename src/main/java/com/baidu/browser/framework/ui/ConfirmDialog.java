/*
 * Collects a title, message, choice list, custom view and up to two buttons into fields through
 * its setters, then builds them into one vertical layout in apply(). onCreate builds the layout
 * only if the caller has not already called apply(). Most setters only store a value, so a change
 * made after apply() appears only after apply() runs again. setMyContentView and setOkBtnEnable
 * also update the views that are already built.
 */
package com.baidu.browser.framework.ui;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

/**
 * The app's confirm dialog: a title, a message or a list of choices or the caller's own view,
 * and up to two buttons. Callers set the parts, then call {@link #apply()} (or let onCreate do
 * it) and show it. A button click hands the dialog to the button's listener and dismisses it.
 */
public class ConfirmDialog extends Dialog {
    private CharSequence title;
    private CharSequence message;
    private CharSequence positiveText;
    private CharSequence negativeText;
    private DialogInterface.OnClickListener positiveListener;
    private DialogInterface.OnClickListener negativeListener;
    private CharSequence[] items;
    /**
     * A value of -1 matches no index from 0 upward, so no radio button starts checked.
     */
    private int checkedItem = -1;
    /**
     * When this array is non-null, addChoices draws check boxes instead of radio buttons. Clicks
     * write into this same array, so the caller's array holds the current states.
     */
    private boolean[] checkedItems;
    private DialogInterface.OnClickListener itemListener;
    private DialogInterface.OnMultiChoiceClickListener multiListener;
    private View customView;
    /**
     * Stays null until apply() runs, so setMyContentView called before that only stores the view.
     */
    private FrameLayout contentHolder;
    private Button okButton;
    private TextView titleView;
    /**
     * Kept so that a setOkBtnEnable call made before the button exists still applies when apply()
     * creates it.
     */
    private boolean okEnabled = true;
    /**
     * Set by apply() so that onCreate does not build the layout a second time.
     */
    private boolean applied;

    public ConfirmDialog(Context context) {
        super(context);
        // Must come before setContentView, which apply() calls. The title is drawn by apply()'s
        // own text view rather than by the window.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
    }

    @Override
    public void setTitle(int titleId) {
        // Only stored; it shows the next time apply() runs.
        title = getContext().getText(titleId);
    }

    @Override
    public void setTitle(CharSequence text) {
        title = text;
    }

    public void setMessage(int messageId) {
        message = getContext().getText(messageId);
    }

    public void setMessage(CharSequence text) {
        message = text;
    }

    public void setPositiveBtn(int textId, DialogInterface.OnClickListener listener) {
        setPositiveBtn(getContext().getText(textId), listener);
    }

    public void setPositiveBtn(CharSequence text, DialogInterface.OnClickListener listener) {
        positiveText = text;
        positiveListener = listener;
    }

    public void setNegativeBtn(int textId, DialogInterface.OnClickListener listener) {
        setNegativeBtn(getContext().getText(textId), listener);
    }

    public void setNegativeBtn(CharSequence text, DialogInterface.OnClickListener listener) {
        negativeText = text;
        negativeListener = listener;
    }

    /** One choice of the list is checked; a click reports its index and leaves the dialog open. */
    public void setSingleChoiceItems(CharSequence[] choices, int checked, DialogInterface.OnClickListener listener) {
        items = choices;
        checkedItem = checked;
        itemListener = listener;
    }

    /** Each choice is checked on its own; a click reports its index and new state. */
    public void setMultiChoiceItems(CharSequence[] choices, boolean[] checked,
            DialogInterface.OnMultiChoiceClickListener listener) {
        items = choices;
        checkedItems = checked;
        multiListener = listener;
    }

    /** Shows the view in place of the message. */
    public void setMyContentView(View view) {
        customView = view;
        // Before apply() there is no holder yet, and apply() adds the stored view itself.
        if (contentHolder != null) {
            contentHolder.removeAllViews();
            contentHolder.addView(view);
        }
    }

    /** Hides the title of the dialog already built, for a content view that carries its own. */
    public void hideTitle() {
        // titleView is null before apply() and when no title is set, so the call then has no
        // effect. A later apply() builds a new, visible title.
        if (titleView != null) {
            titleView.setVisibility(View.GONE);
        }
    }

    public void setOkBtnEnable(boolean enabled) {
        okEnabled = enabled;
        if (okButton != null) {
            okButton.setEnabled(enabled);
        }
    }

    /** Builds the dialog's views from the parts set so far. */
    public void apply() {
        applied = true;
        Context context = getContext();
        // Converts 16 dp to pixels. At density 2 this gives 32 px, so the bottom padding of pad /
        // 2 is 16 px.
        int pad = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16,
                context.getResources().getDisplayMetrics());
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(0xffffffff);
        root.setPadding(pad, pad, pad, pad / 2);
        // Cleared so that a rebuild without a title leaves hideTitle no stale view to act on.
        titleView = null;
        if (title != null) {
            titleView = new TextView(context);
            titleView.setText(title);
            titleView.setTextColor(0xff1d9ff0);
            titleView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 18);
            titleView.setPadding(0, 0, 0, pad / 2);
            root.addView(titleView);
        }
        if (message != null) {
            TextView messageView = new TextView(context);
            messageView.setText(message);
            messageView.setTextColor(0xff333333);
            messageView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
            root.addView(messageView);
        }
        if (items != null) {
            addChoices(root);
        }
        // The holder is added even when it is empty, so setMyContentView called after apply() has
        // a place to put its view.
        contentHolder = new FrameLayout(context);
        if (customView != null) {
            // A view can have only one parent, and addView would throw if the view were still
            // attached, for example to the holder from an earlier apply().
            if (customView.getParent() != null) {
                ((ViewGroup) customView.getParent()).removeView(customView);
            }
            contentHolder.addView(customView);
        }
        root.addView(contentHolder);
        LinearLayout buttons = new LinearLayout(context);
        buttons.setGravity(Gravity.END);
        // The negative button is added first, so with end gravity the positive button sits last in
        // the row.
        if (negativeText != null) {
            buttons.addView(makeButton(negativeText, negativeListener, DialogInterface.BUTTON_NEGATIVE));
        }
        if (positiveText != null) {
            // Kept so setOkBtnEnable can reach the live button. Without positive text, okButton
            // keeps whatever value it had before.
            okButton = makeButton(positiveText, positiveListener, DialogInterface.BUTTON_POSITIVE);
            okButton.setEnabled(okEnabled);
            buttons.addView(okButton);
        }
        root.addView(buttons);
        // Replaces any root from an earlier apply(), so calling it again rebuilds the whole
        // dialog.
        setContentView(root);
    }

    private void addChoices(final LinearLayout root) {
        for (int i = 0; i < items.length; i++) {
            final int index = i;
            if (checkedItems != null) {
                final CheckBox box = new CheckBox(getContext());
                box.setText(items[i]);
                box.setTextColor(0xff333333);
                // The bounds check leaves extra items unchecked when the array is shorter. For
                // example, with 3 items and a length-2 array, the third box starts unchecked.
                box.setChecked(i < checkedItems.length && checkedItems[i]);
                box.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The CheckBox has already toggled itself before its click listener runs,
                        // so isChecked() returns the new state.
                        if (index < checkedItems.length) {
                            checkedItems[index] = box.isChecked();
                        }
                        if (multiListener != null) {
                            multiListener.onClick(ConfirmDialog.this, index, box.isChecked());
                        }
                    }
                });
                root.addView(box);
            } else {
                RadioButton radio = new RadioButton(getContext());
                radio.setText(items[i]);
                radio.setTextColor(0xff333333);
                radio.setChecked(i == checkedItem);
                radio.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        checkedItem = index;
                        // The radio buttons sit directly in root rather than in a RadioGroup, so
                        // only one stays checked by unchecking every other RadioButton child by
                        // hand.
                        for (int j = 0; j < root.getChildCount(); j++) {
                            View other = root.getChildAt(j);
                            if (other instanceof RadioButton && other != v) {
                                ((RadioButton) other).setChecked(false);
                            }
                        }
                        if (itemListener != null) {
                            itemListener.onClick(ConfirmDialog.this, index);
                        }
                    }
                });
                root.addView(radio);
            }
        }
    }

    /**
     * which is BUTTON_POSITIVE or BUTTON_NEGATIVE, and it is passed through unchanged to the
     * listener.
     */
    private Button makeButton(CharSequence text, final DialogInterface.OnClickListener listener, final int which) {
        Button button = new Button(getContext());
        button.setText(text);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onClick(ConfirmDialog.this, which);
                }
                // Runs whether or not a listener is set, and only after the listener has returned.
                dismiss();
            }
        });
        return button;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Skipped when the caller already called apply() before show.
        if (!applied) {
            apply();
        }
    }
}
