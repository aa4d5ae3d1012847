package com.baidu.browser.content.video.content;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import java.util.List;

import com.baidu.browser.content.video.detailnative.BdVideoDetailNativeActivity;
import com.baidu.browser.homepage.content.dataoperate.CardDataManager;
import com.baidu.browser.homepage.content.dataoperate.carddata.BdContentCardData;
import com.baidu.browser.homepage.content.dataoperate.carddata.VideoCardData;
import com.baidu.browser.homepage.content.dataoperate.carddata.VideoCardData.BdContentVideoModel;
import com.baidu.browser.inteo.R;
import com.baidu.browser.inter.BdFragmentActivity;
import com.baidu.browser.settings.SaveTrafficPolicy;
import com.baidu.browser.settings.SettingsManager;
import com.baidu.browser.util.ChannelUtils;
import com.baidu.global.util.task.TaskExecutor;

/**
 * The video list screen: the videos of the home page's video card (extra "card_index"), fetched
 * from the server. A tap opens a video in the native detail screen, or in the web detail page
 * where the native one is not enabled.
 */
public class BdVideoListActivity extends BdFragmentActivity implements AdapterView.OnItemClickListener {

    /** The web page that plays a video by its id. */
    private static final String PLAYER_PAGE =
            "http://s.video-host.example/mbrowser/mbrowser-video/mbrowser_video.html?yid=";

    private ArrayAdapter<BdContentVideoModel> adapter;
    private TextView emptyView;
    private int category;

    /** The category of the home page card at that index; -1 (all) when there is none. */
    private static int cardCategory(int cardIndex) {
        List<List<BdContentCardData>> cards = CardDataManager.getInstance().getCards();
        if (cardIndex < 0 || cardIndex >= cards.size() || cards.get(cardIndex).isEmpty()) {
            return -1;
        }
        return cards.get(cardIndex).get(0).getContentCardCategory();
    }

    /**
     * The native detail plays videos with the app's own players, which need API 14, while the
     * server's switch opens the app's video play and the user did not choose an outside player;
     * else the web detail page plays them.
     */
    public static boolean isNativeDetailEnabled() {
        return Build.VERSION.SDK_INT >= 14
                && SaveTrafficPolicy.getInstance().config.switches.isOn("is_open_video_play")
                && SettingsManager.getPlayerSetting() != 3;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.video_list);
        ListView list = (ListView) findViewById(R.id.video_list);
        emptyView = (TextView) findViewById(R.id.video_empty_content);
        list.setEmptyView(emptyView);
        adapter = new ArrayAdapter<BdContentVideoModel>(this, android.R.layout.simple_list_item_1) {
            @Override
            public View getView(int position, View convertView, android.view.ViewGroup parent) {
                TextView row = (TextView) super.getView(position, convertView, parent);
                row.setText(getItem(position).getTitle());
                return row;
            }
        };
        list.setAdapter(adapter);
        list.setOnItemClickListener(this);
        category = cardCategory(getIntent().getIntExtra("card_index", -1));
        TaskExecutor.execute(new VideoPageRequest(VideoContentCache.getInstance(), category,
                ChannelUtils.getLanguage(), "", "", new Handler() {
                    @Override
                    public void handleMessage(Message msg) {
                        if (msg.what == 0) {
                            adapter.clear();
                            adapter.addAll(((VideoCardData) msg.obj).getData());
                        } else {
                            emptyView.setText(R.string.e0);
                        }
                    }
                }));
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        BdContentVideoModel video = adapter.getItem(position);
        Intent intent;
        if (isNativeDetailEnabled()) {
            intent = new Intent(this, BdVideoDetailNativeActivity.class);
            intent.putExtra("videoData", video);
            intent.putExtra("category", category);
        } else {
            intent = new Intent(this, BdVideoDetailActivity.class);
            intent.putExtra(BdVideoDetailActivity.EXTRA_TRANSCODE_URL, PLAYER_PAGE + video.getServerId());
            intent.putExtra(BdVideoDetailActivity.EXTRA_TITLE, video.getTitle());
            intent.putExtra(BdVideoDetailActivity.EXTRA_ICON_URL, video.getListThumb());
        }
        startActivity(intent);
    }
}
