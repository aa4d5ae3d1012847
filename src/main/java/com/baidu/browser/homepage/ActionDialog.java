package com.baidu.browser.homepage;

import android.app.Activity;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;

import com.baidu.browser.framework.ui.ConfirmDialog;
import com.baidu.browser.homepage.card.CardItem;
import com.baidu.browser.homepage.card.CardManager;
import com.baidu.browser.inter.AppPreferences;
import com.baidu.browser.inteo.R;

/**
 * The home page's add-site dialog: a name and an address, prefilled with the title given; OK adds
 * a site card of the type given at the position given (-1: after the last card) in the folder
 * given (null: the page itself).
 */
public final class ActionDialog extends ConfirmDialog implements DialogInterface.OnClickListener {

    final int type;
    final int position;
    final CardItem folder;
    final EditText nameField;
    final EditText urlField;

    /** flags are the address field's input type. */
    public ActionDialog(Activity activity, String title, int type, int position, int flags, CardItem folder) {
        super(activity);
        this.type = type;
        this.position = position;
        this.folder = folder;
        View view = LayoutInflater.from(activity).inflate(R.layout.bw, null);
        nameField = (EditText) view.findViewById(R.id.name_field);
        urlField = (EditText) view.findViewById(R.id.url_field);
        nameField.setText(title);
        urlField.setInputType(flags);
        setTitle(R.string.r);
        setMyContentView(view);
        setPositiveBtn(R.string.dl, this);
        setNegativeBtn(R.string.ct, null);
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        String name = nameField.getText().toString().trim();
        String url = urlField.getText().toString().trim();
        if (name.length() == 0 || url.length() == 0) {
            return;
        }
        CardManager cards = CardManager.getInstance();
        int at = position >= 0 ? position : cards.queryMaxPosition() + 1;
        cards.insertCard(new CardItem(0, type == 4 ? 1 : type, name, url, url, "", folder == null ? 0 : (int) folder.id,
                System.currentTimeMillis(), 0, at, "", AppPreferences.getInstance().getCountryCode(false)), true);
        dialog.dismiss();
    }
}
