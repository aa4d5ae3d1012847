/*
 * Shows a tabbed sports screen: a ViewPager filled by FootballPagerAdapter and a RadioGroup of
 * tabs kept in sync in both directions. Tab buttons sit at even child indexes, so page n maps to
 * child 2n. start passes the page index and league id as extras. onCreate clamps the index to 0–4,
 * reports page views, and on Wi-Fi requests the player component download when it is not installed
 * and its archive is not ready.
 */
package com.baidu.browser.content.football;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.Window;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.baidu.browser.content.videoplayer.cyber.CyberPlayerInstaller;
import com.baidu.browser.content.videoplayer.cyber.CyberVideoSession;
import com.baidu.browser.inteo.R;
import com.baidu.browser.inter.BdApplication;
import com.baidu.browser.stat.StatReporter;
import com.baidu.browser.util.NetworkUtil;

/**
 * 体育主页面入口集合
 */
public class FootballMainActivity extends FragmentActivity implements ViewPager.OnPageChangeListener,
        View.OnClickListener, RadioGroup.OnCheckedChangeListener {
    private ViewPager viewPager;
    private RadioGroup tabSwitcher;
    private TextView titleView;
    private FragmentManager fragmentManager;

    /**
     * Stays -1 when no league extra is given.
     */
    int leagueId = -1; // 联赛ID
    int pageIndex = 0; // 入口索引

    private void selectTab(int index) {
        // Page 2 maps to child 4. The title is copied from the checked tab's text.
        RadioButton tabBtn = (RadioButton) tabSwitcher.getChildAt(index * 2);
        tabBtn.setChecked(true);
        titleView.setText(tabBtn.getText());
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int index) {
        StatReporter.getInstance();
        // Pages are reported 1-based, so index 0 is sent as "1".
        StatReporter.track("330000-3", String.valueOf(index + 1));
        selectTab(index);
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    /**
     * A null context does nothing. NEW_TASK is added only when the context is not an Activity,
     * because starting an activity from a non-Activity context needs a new task.
     */
    public static void start(Context context, int pageIndex, int leagueId) {
        if (context != null) {
            Intent videoIntent = new Intent(context, FootballMainActivity.class);
            videoIntent.putExtra("extra_key_pageIndex", pageIndex);
            videoIntent.putExtra("extra_key_leagueId", leagueId);
            if (!(context instanceof Activity)) {
                videoIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            context.startActivity(videoIntent);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        this.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.d);

        if (getIntent() != null) {
            leagueId = getIntent().getIntExtra("extra_key_leagueId", -1);
            pageIndex = getIntent().getIntExtra("extra_key_pageIndex", 0);
            // Any index outside 0–4 falls back to the first page, e.g. 7 becomes 0.
            if (pageIndex < 0 || pageIndex > 4) {
                pageIndex = 0;
            }
            // The first page is reported here directly, with the same event that onPageSelected
            // sends for index 0.
            if (pageIndex == 0) {
                StatReporter.getInstance();
                StatReporter.track("330000-3", "1");
            }
        }

        titleView = (TextView) findViewById(R.id.football_title_view);
        viewPager = (ViewPager) findViewById(R.id.football_main_viewpager);
        fragmentManager = getSupportFragmentManager();
        viewPager.setAdapter(new FootballPagerAdapter(this, fragmentManager));
        viewPager.setOnPageChangeListener(this);
        // A limit of 5 covers the neighbours of every page in range 0–4, so no page is torn down
        // while swiping.
        viewPager.setOffscreenPageLimit(5);
        tabSwitcher = (RadioGroup) findViewById(R.id.football_main_page_switcher);
        tabSwitcher.setOnCheckedChangeListener(this);

        findViewById(R.id.football_main_back_btn).setOnClickListener(this);

        // selectTab checks the tab, which fires onCheckedChanged and sets the same page again, so
        // the pager and the tabs agree from the start.
        viewPager.setCurrentItem(pageIndex);
        selectTab(pageIndex);

        // Any error here is printed and ignored, so the installer check never stops the screen
        // from opening.
        try {
            // 进入时，如果cyber没有安装，在wifi下启动下载发起
            if (!CyberVideoSession.getInstance().installed
                    && NetworkUtil.isWifi(BdApplication.getAppContext())) {
                CyberPlayerInstaller.getInstance();
                // A download is requested only when the archive is not already ready.
                if (!CyberPlayerInstaller.isArchiveReady()) {
                    String videoUrl = CyberVideoSession.getInstance().downloadUrl;
                    CyberVideoSession.getInstance().setDownloadUrl(videoUrl);
                    CyberPlayerInstaller.getInstance().checked = true;
                    CyberPlayerInstaller.getInstance().requestDownload();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkId) {
        View tab = tabSwitcher.findViewById(checkId);
        // This is the inverse of selectTab: child 4 gives page 2. The page change animates.
        int index = tabSwitcher.indexOfChild(tab) / 2;
        viewPager.setCurrentItem(index, true);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.football_main_back_btn:
                // The back button simply closes the screen.
                finish();
                break;

            default:
                break;
        }
    }

}
