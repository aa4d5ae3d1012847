package com.baidu.browser.searchbox;

import android.app.Activity;
import android.app.Dialog;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;

/**
 * A dialog at the top of the screen in which the keyword of another text field is typed, for
 * screens where the keyboard would hide that field. What is typed goes to the bound field.
 */
public final class SearchDialog extends Dialog implements TextWatcher {

    private final EditText input;

    private EditText bound;

    public SearchDialog(Activity activity) {
        super(activity);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        input = new EditText(activity);
        input.setSingleLine(true);
        input.addTextChangedListener(this);
        setContentView(input, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        Window window = getWindow();
        if (window != null) {
            window.setGravity(Gravity.TOP);
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
        }
    }

    /** The field the dialog types into; the dialog starts from its text. */
    public void bindEditText(EditText editText) {
        bound = null;
        input.setText(editText.getText());
        input.setSelection(input.length());
        bound = editText;
    }

    @Override
    public void beforeTextChanged(CharSequence text, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence text, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable text) {
        if (bound != null) {
            bound.setText(text);
            bound.setSelection(bound.length());
        }
    }
}
