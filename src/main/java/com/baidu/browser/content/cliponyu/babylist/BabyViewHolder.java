/*
 * Holds the child views of one list row and handles clicks on its cover image. A click looks up
 * the entry at the holder's current position in the adapter's shared list. Live entries open
 * BdCliponyuDetailActivity with the room video and page URLs, and other entries show a long toast.
 */
package com.baidu.browser.content.cliponyu.babylist;

import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.browser.content.cliponyu.BdCliponyuBabyInfo;
import com.baidu.browser.content.cliponyu.BdCliponyuDetailActivity;
import com.baidu.browser.core.ui.MiddleContentFilterImageView;
import com.baidu.browser.homepage.content.BdImageView;
import com.baidu.browser.inteo.R;
import com.baidu.browser.util.ResourceUtil;
import com.baidu.browser.util.ToastUtil;

final class BabyViewHolder implements View.OnClickListener {
    View rootView;
    final BabyListAdapter adapter;
    /**
     * Rewritten by the adapter each time the row is reused, so it always names the entry shown
     * now.
     */
    int position;
    
    LinearLayout container;
    View iconLayout;
    MiddleContentFilterImageView babyIcon;
    BdImageView liveIcon;
    View infoLayout;
    TextView nickNameText;
    TextView followerText;

    public BabyViewHolder(final BabyListAdapter adapter, final int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View view) {
        int viewId = view.getId();
        switch (viewId) {
            // Only the cover image registers this listener, so any other id falls through to
            // default and is ignored.
            case R.id.iv_cliponyu_list_item_baby_icon:
                BdCliponyuBabyInfo baby = adapter.babies.get(position);
                if (baby.live) {
                    Intent intent = new Intent(adapter.context, BdCliponyuDetailActivity.class);
                    intent.putExtra("live_url", baby.roomVideo);
                    intent.putExtra("chat_url", baby.roomPage);
                    // NEW_TASK lets startActivity work when adapter.context is not an Activity.
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    adapter.context.startActivity(intent);
                } else {
                    // An entry that is not live shows a message instead of opening anything.
                    ToastUtil.show(ResourceUtil.getString(R.string.cm), Toast.LENGTH_LONG);
                }
                break;
            default:
                break;
        }
    }
}
