/*
 * Shows the latest lottery draw, its prize tiers and a history list in a fragment hosted by
 * BdLotteryListActivity, and lets the user check a six-character number. The data lives in the
 * LotteryDataManager singleton. onCreate registers for event 2200 and asks the manager to load.
 * Each event 2200 then runs updateVisibility and fillResults, which choose between the
 * before-result, after-result and error layouts and bind the prize rows and history adapter. Both
 * of those methods use the views that onCreateView looks up, styles and wires. The error page's
 * refresh button requests the data again after a network check, and number checks go through a
 * LotteryNumberChecker that shares this fragment's handler.
 */
package com.baidu.browser.content.lottery.results;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.browser.content.lottery.BdLotteryListActivity;
import com.baidu.browser.content.lottery.LotteryDataManager;
import com.baidu.browser.content.lottery.adapter.LotteryHistoryAdapter;
import com.baidu.browser.content.lottery.checker.LotteryNumberChecker;
import com.baidu.browser.content.video.content.BdTabPageIndicator;
import com.baidu.browser.content.widget.BdContentFragment;
import com.baidu.browser.content.widget.InnerListView;
import com.baidu.browser.core.event.EventCenter;
import com.baidu.browser.core.event.EventListener;
import com.baidu.browser.core.ui.RatioLayout;
import com.baidu.browser.framework.ui.BdLoadingView;
import com.baidu.browser.homepage.HomeManager;
import com.baidu.browser.homepage.content.dataoperate.carddata.LottoCardData;
import com.baidu.browser.inter.BdApplication;
import com.baidu.browser.inteo.R;
import com.baidu.browser.skin.SkinManager;
import com.baidu.browser.util.BrowserUtils;
import com.baidu.browser.util.NetworkUtil;
import com.baidu.browser.util.ResourceUtil;
import com.baidu.browser.util.ToastUtil;

import java.util.List;

/**
 * One instance handles every click, the scroll view's touches and the manager's event, telling the
 * sources apart by view id or event type.
 */
public final class LotteryResultsFragment extends BdContentFragment implements View.OnClickListener,
        View.OnTouchListener, EventListener {
  private View enterNumberLayout;
  private View afterResultLayout;
  private View beforeResultLayout;
  private View checkNewsLayout;
  private View resultsLayout;
  private View errorPageLayout;
  private View powerByRoot;
  private ImageView powerByImage;
  private ImageView shakeImage;
  private ImageView bearImage;
  AnimationDrawable shakeAnimation;
  private TextView powerByText;
  private TextView visitWebsiteText;
  private TextView issueText;
  private TextView checkMoreText;
  private TextView prize1Number;
  private TextView prize1Bonus;
  private TextView prize2Number;
  private TextView prize2Bonus;
  private TextView prize3Number;
  private TextView prize3Bonus;
  private TextView prize4Number;
  private TextView prize4Bonus;
  private TextView historyTitle;
  private TextView prize1Type;
  private TextView prize2Type;
  private TextView prize3Type;
  private TextView prize4Type;
  private EditText numberInput;
  private InnerListView historyList;
  private LotteryHistoryAdapter historyAdapter;
  private BdLoadingView loadingView;
  private Button refreshButton;
  private View line1;
  private View line2;
  private View line3;
  private View line4;
  private View line5;
  private View powerByLayout;
  private View bonus1TypeLayout;
  private View bonus2TypeLayout;
  private View bonus3TypeLayout;
  private View bonus4TypeLayout;
  private View bonus1NumsLayout;
  private View bonus2NumsLayout;
  private View bonus3NumsLayout;
  private View bonus4NumsLayout;
  Button checkButton;
  private RatioLayout ratioLayout;
  private Context context;
  private ScrollView scrollView;
  private BdLotteryListActivity activity;
  /**
   * Attached to numberInput at the end of onCreateView, so it only sees edits made after the view
   * exists.
   */
  private final TextWatcher numberWatcher = new LotteryNumberWatcher(this);
  public boolean loaded = false;
  LotteryNumberChecker checkNumberPresenter;
  public LotteryResultsCallback callback;
  /**
   * Shared with the number checker and also sent the delayed message 2 from onCreateView, so both
   * paths post to this fragment's main-thread queue.
   */
  public final Handler handler = new LotteryResultsHandler(this);
  /**
   * Set on the shake image; the error page's refresh button goes through onClick instead.
   */
  private final View.OnClickListener refreshClickListener = new ShakeRefreshClickListener(this);

  /**
   * Always hides the loading view first. With isError set, only the error page stays visible among
   * the content sections, and hidden is ignored. Otherwise the results, history and power-by
   * sections show, and hidden picks the before-result layout when true or the after-result layout
   * when false. Every caller here passes isResultEmpty() as hidden.
   */
  private void updateVisibility(boolean hidden, boolean isError) {
    loadingView.setVisibility(View.GONE);
    if (isError) {
      errorPageLayout.setVisibility(View.VISIBLE);
      resultsLayout.setVisibility(View.GONE);
      historyTitle.setVisibility(View.GONE);
      historyList.setVisibility(View.GONE);
      powerByLayout.setVisibility(View.GONE);
    } else {
      errorPageLayout.setVisibility(View.GONE);
      loadingView.setVisibility(View.GONE);
      resultsLayout.setVisibility(View.VISIBLE);
      historyTitle.setVisibility(View.VISIBLE);
      historyList.setVisibility(View.VISIBLE);
      powerByLayout.setVisibility(View.VISIBLE);
      if (hidden) {
        afterResultLayout.setVisibility(View.GONE);
        beforeResultLayout.setVisibility(View.VISIBLE);
      } else {
        beforeResultLayout.setVisibility(View.GONE);
        afterResultLayout.setVisibility(View.VISIBLE);
      }
    }
  }

  public static LotteryResultsFragment newInstance() {
    return new LotteryResultsFragment();
  }

  // True while no latest draw result has been loaded.
  public static boolean isResultEmpty() {
    if (LotteryDataManager.getInstance().latestResult == null) {
      return true;
    } else {
      return false;
    }
  }

  /**
   * Reads the manager's latest result and history at call time, so it reflects whatever the last
   * load stored and never requests data itself.
   */
  private void fillResults() {
    LottoCardData.LottoResultData resultData = LotteryDataManager.getInstance().latestResult;
    List<LottoCardData.LottoResultData> history = LotteryDataManager.getInstance().historyResults;
    if (resultData != null && !isResultEmpty()) {
      issueText.setText(resultData.getDate());//期号
      // Each prize row i is filled only when the award list has more than i entries. With three
      // awards, rows one to three get their numbers and bonus, and row four's layout is hidden. A
      // row that is skipped keeps whatever text it showed before.
      if (resultData.getAward() != null && resultData.getAward().size() > 0) {
        LottoCardData.BdLotteryWinResult r = resultData.getAward().get(0);
        prize1Number.setText(r.getNumbers());
        prize1Bonus.setText(r.getBonus());
      }
      if (resultData.getAward() != null && resultData.getAward().size() > 1) {
        LottoCardData.BdLotteryWinResult r = resultData.getAward().get(1);
        prize2Number.setText(r.getNumbers());
        prize2Bonus.setText(r.getBonus());
      }
      if (resultData.getAward() != null && resultData.getAward().size() > 2) {
        LottoCardData.BdLotteryWinResult r = resultData.getAward().get(2);
        prize3Number.setText(r.getNumbers());
        prize3Bonus.setText(r.getBonus());
      }
      // The fourth row needs both a numbers and a bonus value; if either is null, or there are
      // fewer than four awards, the whole ratioLayout is hidden rather than shown half filled.
      if (resultData.getAward() != null && resultData.getAward().size() > 3) {
        LottoCardData.BdLotteryWinResult r = resultData.getAward().get(3);
        if (r.getNumbers() != null && r.getBonus() != null) {
          prize4Bonus.setText(r.getBonus());
          prize4Number.setText(r.getNumbers());
          ratioLayout.setVisibility(View.VISIBLE);
        } else {
          ratioLayout.setVisibility(View.GONE);
        }
      } else {
        ratioLayout.setVisibility(View.GONE);
      }
    }
    // A fresh adapter is built on every call that has history. An empty history switches to the
    // error page even when a latest result was just bound above, which hides the results section.
    if (!history.isEmpty()) {
      historyAdapter = new LotteryHistoryAdapter(historyList, history);
      historyList.setMaxHeight(0x1FFFFFFF);
      historyList.setParentScrollView(scrollView);
      historyList.setAdapter(historyAdapter);
      historyList.setShowListView(true);
    } else {
      updateVisibility(isResultEmpty(), true);
    }
  }

  @Override public final View onCreateView(LayoutInflater inflater, ViewGroup container) {
    // Inflated with attachToRoot false because the fragment returns the root itself.
    View rootView = inflater.inflate(R.layout.du, container, false);
    //scrollview
    scrollView = (ScrollView) rootView.findViewById(R.id.sv_lottery_results_layout);
    scrollView.setVisibility(View.VISIBLE);
    historyList = (InnerListView) rootView.findViewById(R.id.lv_lottery_history);
    errorPageLayout = rootView.findViewById(R.id.ptr_error_page_container);
    refreshButton = (Button) rootView.findViewById(R.id.ptr_error_page_btn_refresh);
    powerByRoot = rootView.findViewById(R.id.ll_lottery_powerby_root);
    powerByImage = (ImageView) rootView.findViewById(R.id.iv_lottery_powerby);
    powerByText = (TextView) rootView.findViewById(R.id.tv_lottery_power_by);
    visitWebsiteText = (TextView) rootView.findViewById(R.id.tv_lottery_visit_website);
    beforeResultLayout = rootView.findViewById(R.id.ll_lottery_before_result_layout);
    checkNewsLayout = rootView.findViewById(R.id.rl_lottery_check_news);
    checkMoreText = (TextView) rootView.findViewById(R.id.tv_lottery_check_more_pre_news);
    shakeImage = (ImageView) rootView.findViewById(R.id.iv_lottery_shake);
    bearImage = (ImageView) rootView.findViewById(R.id.iv_lottery_bear);
    shakeImage.setOnClickListener(refreshClickListener);
    // The shake image's drawable must be an AnimationDrawable, or this cast throws; the animation
    // starts as soon as the view is built.
    shakeAnimation = (AnimationDrawable) shakeImage.getDrawable();
    shakeAnimation.start();
    // Message 2 reaches the handler after 1000 ms, whatever data state the fragment is in by then.
    handler.sendEmptyMessageDelayed(2, 1000);
    afterResultLayout = rootView.findViewById(R.id.ll_lottery_after_result_layout);
    issueText = (TextView) rootView.findViewById(R.id.tv_lottery_issue);
    bonus1TypeLayout = rootView.findViewById(R.id.ll_lottery_after_bonus1_type);
    bonus2TypeLayout = rootView.findViewById(R.id.ll_lottery_after_bonus2_type);
    bonus3TypeLayout = rootView.findViewById(R.id.ll_lottery_after_bonus3_type);
    bonus4TypeLayout = rootView.findViewById(R.id.ll_lottery_after_bonus4_type);
    bonus1NumsLayout = rootView.findViewById(R.id.ll_lottery_after_bonus1_nums);
    bonus2NumsLayout = rootView.findViewById(R.id.ll_lottery_after_bonus2_nums);
    bonus3NumsLayout = rootView.findViewById(R.id.ll_lottery_after_bonus3_nums);
    bonus4NumsLayout = rootView.findViewById(R.id.ll_lottery_after_bonus4_nums);
    prize1Type = (TextView) rootView.findViewById(R.id.tv_lottery_after_prize1_type);
    prize2Type = (TextView) rootView.findViewById(R.id.tv_lottery_after_prize2_type);
    prize3Type = (TextView) rootView.findViewById(R.id.tv_lottery_after_prize3_type);
    prize4Type = (TextView) rootView.findViewById(R.id.tv_lottery_after_prize4_type);
    prize1Number = (TextView) rootView.findViewById(R.id.tv_lottery_prize1_number);
    prize1Bonus = (TextView) rootView.findViewById(R.id.tv_lottery_prize1_bonus);
    prize2Number = (TextView) rootView.findViewById(R.id.tv_lottery_prize2_number);
    prize2Bonus = (TextView) rootView.findViewById(R.id.tv_lottery_prize2_bonus);
    prize3Number = (TextView) rootView.findViewById(R.id.tv_lottery_prize3_number);
    prize3Bonus = (TextView) rootView.findViewById(R.id.tv_lottery_prize3_bonus);
    prize4Number = (TextView) rootView.findViewById(R.id.tv_lottery_prize4_number);
    prize4Bonus = (TextView) rootView.findViewById(R.id.tv_lottery_prize4_bonus);
    enterNumberLayout = rootView.findViewById(R.id.ll_enter_lottery_after_num_layout);
    numberInput = (EditText) rootView.findViewById(R.id.et_enter_lottery_after_number);
    checkButton = (Button) rootView.findViewById(R.id.bt_lottery_check_lottery_after_number);
    line1 = rootView.findViewById(R.id.lottery_after_line1);
    line2 = rootView.findViewById(R.id.lottery_after_line2);
    line3 = rootView.findViewById(R.id.lottery_after_line3);
    line4 = rootView.findViewById(R.id.lottery_after_line4);
    line5 = rootView.findViewById(R.id.lottery_after_line5);
    ratioLayout = (RatioLayout)rootView.findViewById(R.id.lottery_four_layout);
    resultsLayout = rootView.findViewById(R.id.rl_lottery_results);
    historyTitle = (TextView) rootView.findViewById(R.id.tv_lottery_resluts_history_title);
    powerByLayout = rootView.findViewById(R.id.ll_lottery_powerby_layout);
    loadingView = (BdLoadingView) rootView.findViewById(R.id.loading_view);
    // Picks the starting layout from data already in the manager, so a result loaded earlier shows
    // straight away instead of waiting for the next event.
    updateVisibility(isResultEmpty(), false);
    if (scrollView != null) {
      scrollView.setBackgroundColor(ResourceUtil.getColor(R.color.fn));
      powerByRoot.setBackgroundResource(R.drawable.ep);
      powerByText.setTextColor(ResourceUtil.getColor(R.color.fs));
      visitWebsiteText.setTextColor(ResourceUtil.getColor(R.color.fu));
      visitWebsiteText.setBackgroundResource(R.drawable.er);
      SkinManager.getInstance();
      SkinManager.applySkin(powerByImage);
      numberInput.setBackgroundResource(R.drawable.a1f);
      int color = ResourceUtil.getColor(R.color.l1);
      // This styling branch is chosen once, from the state at inflation. onEventRecieved only
      // toggles visibility and rebinds, so views styled for one state are not restyled if the data
      // state changes later.
      if (isResultEmpty()) {
        checkMoreText.setTextColor(ResourceUtil.getColor(R.color.fc));
        SkinManager.getInstance();
        SkinManager.applySkin(checkMoreText);
        SkinManager.getInstance();
        SkinManager.applySkin(visitWebsiteText);
        SkinManager.getInstance();
        SkinManager.applySkin(bearImage);
        checkNewsLayout.setBackgroundResource(R.drawable.tg);
      } else {
        SkinManager.getInstance();
        SkinManager.applySkin(bonus1TypeLayout);
        SkinManager.getInstance();
        SkinManager.applySkin(bonus2TypeLayout);
        SkinManager.getInstance();
        SkinManager.applySkin(bonus3TypeLayout);
        SkinManager.getInstance();
        SkinManager.applySkin(bonus4TypeLayout);
        SkinManager.getInstance();
        SkinManager.applySkin(bonus1NumsLayout);
        SkinManager.getInstance();
        SkinManager.applySkin(bonus2NumsLayout);
        SkinManager.getInstance();
        SkinManager.applySkin(bonus3NumsLayout);
        SkinManager.getInstance();
        SkinManager.applySkin(bonus4NumsLayout);
        SkinManager.getInstance();
        SkinManager.applySkin(issueText);
        line1.setBackgroundColor(color);
        line2.setBackgroundColor(color);
        line3.setBackgroundColor(color);
        line4.setBackgroundColor(color);
        line5.setBackgroundColor(color);
        bonus1NumsLayout.setBackgroundResource(R.drawable.cs);
        bonus2NumsLayout.setBackgroundResource(R.drawable.cr);
        bonus3NumsLayout.setBackgroundResource(R.drawable.cr);
        bonus4NumsLayout.setBackgroundResource(R.drawable.cq);
        enterNumberLayout.setBackgroundColor(ResourceUtil.getColor(R.color.fn));
      }
    }
    // All these views route to onClick and onTouch, which switch on the view id, so each id used
    // here needs a matching case there.
    scrollView.setOnTouchListener(this);
    checkNewsLayout.setOnClickListener(this);
    numberInput.setOnClickListener(this);
    checkButton.setOnClickListener(this);
    powerByText.setOnClickListener(this);
    visitWebsiteText.setOnClickListener(this);
    numberInput.addTextChangedListener(numberWatcher);
    refreshButton.setOnClickListener(this);
    // Created last so the checker starts with the view fields already set. Its result comes back
    // through CheckNumberCallback and the shared handler.
    checkNumberPresenter = new LotteryNumberChecker(new CheckNumberCallback(this), handler);
    return rootView;
  }

  /**
   * Rebinds from the manager without calling updateVisibility, so the visible layouts stay as they
   * were unless fillResults finds an empty history.
   */
  @Override protected final void refreshResults() {
    fillResults();
  }
  /**
   * The host must be a BdLotteryListActivity or the cast throws. onClick later reads its tab
   * indicator and finishes it.
   */
  @Override
  public final void onAttach(Activity activity) {
    super.onAttach(activity);
    this.context = activity;
    this.activity = (BdLotteryListActivity)activity;
  }

  /**
   * Dispatches on view id. The number check and the refresh both return early when their
   * precondition fails.
   */
  @Override
  public final void onClick(View v) {
    switch (v.getId()) {
      case R.id.rl_lottery_check_news:
        // Moves the host's pager to tab index 1; this does nothing if the activity has no
        // indicator.
        BdTabPageIndicator tabIndicator = activity.tabPageIndicator;
        if (tabIndicator != null) {
          tabIndicator.setCurrentItem(1);
        }
        break;
      case R.id.bt_lottery_check_lottery_after_number:
        String content = numberInput.getText().toString();
        // Needs exactly six characters: "12345" or "1234567" shows the toast and returns, while
        // "123456" goes to the checker. Only the length is tested here.
        if (content.length() != 6) {
          ToastUtil.show(context.getResources().getString(R.string.w6), Toast.LENGTH_SHORT);
          return;
        }
        checkNumberPresenter.checkNumber(content);
        break;
      case R.id.tv_lottery_visit_website:
        // The host activity finishes before the page opens through HomeManager, so the user leaves
        // the lottery screen.
        activity.finish();
        HomeManager.getInstance();
        HomeManager.openUrl("http://www.glo.or.th/");
        break;
      case R.id.tv_lottery_power_by:
        activity.finish();
        HomeManager.getInstance();
        HomeManager.openUrl("http://lotto.mthai.com/");
        break;
      case R.id.ptr_error_page_btn_refresh://刷新
        // With no network, the host shows the prompt and nothing else changes; the error page
        // stays visible.
        if (!NetworkUtil.isNetworkAvailable(BdApplication.getAppContext())) {
          NetworkUtil.promptNoNetwork(activity);
          return;
        }
        // The error page is swapped for the loading view until the next event 2200, whose
        // updateVisibility call hides the loading view again.
        errorPageLayout.setVisibility(View.GONE);
        loadingView.setVisibility(View.VISIBLE);
        LotteryDataManager.getInstance().requestData();
        break;
    }
  }

  /**
   * Registering before the request means an event posted in response finds this fragment
   * listening.
   */
  @Override public final void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    EventCenter.getInstance().register(this, 2200);
    LotteryDataManager.getInstance().requestData();
  }

  /**
   * Mirrors the registration in onCreate so the event center stops calling a destroyed fragment.
   */
  @Override public final void onDestroy() {
    EventCenter.getInstance().unregister(this, 2200);
    super.onDestroy();
  }

  /**
   * Runs updateVisibility before fillResults, so an empty history still ends on the error page
   * even though the first call showed the content.
   */
  @Override public final void onEventRecieved(int eventType) {
    switch (eventType) {
      case 2200:
        updateVisibility(isResultEmpty(), false);
        fillResults();
        // When fillResults had history it has just built a new adapter, and this refreshes that
        // one. When it had none, the previous adapter, if any, is refreshed instead.
        if (historyAdapter != null) {
          historyAdapter.notifyDataSetChanged();
        }
        break;
      default:
        break;
    }
  }

  /**
   * On the scroll view, a press or release hides the keyboard for numberInput, but only while a
   * result is loaded. Other actions and other views are ignored.
   */
  @Override public final boolean onTouch(View v, MotionEvent event) {
    switch (v.getId()) {
      case R.id.sv_lottery_results_layout:
        switch (event.getAction()) {
          case MotionEvent.ACTION_DOWN:
          case MotionEvent.ACTION_UP:
            if (!isResultEmpty()) {
              BrowserUtils.hideKeyboard(context, numberInput);
            }
            break;
          default:
            break;
        }
        break;
      default:
        break;
    }
    // Returning false leaves the event unconsumed, so the scroll view still scrolls normally.
    return false;
  }
}
