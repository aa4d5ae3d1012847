package com.baidu.browser.content.picture;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.support.v4.view.ViewPager.OnPageChangeListener;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.browser.content.football.datamode.TopicPic;
import com.baidu.browser.content.meme.view.ZoomImageView;
import com.baidu.browser.content.news.netframework.NetApi;
import com.baidu.browser.content.news.netframework.NetRequestManager;
import com.baidu.browser.content.news.netframework.ParamWrap;
import com.baidu.browser.core.common.util.BdActivity;
import com.baidu.browser.downloads.DownloadManager;
import com.baidu.browser.framework.ui.BdToolbar;
import com.baidu.browser.framework.ui.ToolbarEventListener;
import com.baidu.browser.framework.ui.ToolbarItem;
import com.baidu.browser.inteo.R;
import com.baidu.browser.inter.BdApplication;
import com.baidu.browser.share.BdShare;
import com.baidu.browser.share.BdShareData;
import com.baidu.browser.share.BdShareFacebookManager;
import com.baidu.browser.util.NetworkUtil;
import com.baidu.browser.util.ToastUtil;
import com.baidu.browser.util.ToolbarUtil;

import java.io.File;
import java.util.ArrayList;

/**
 * 图片大图查看页面
 */
public class BdPhotoExplorerActivity extends BdActivity implements OnPageChangeListener, 
		ToolbarEventListener {
    static final String TAG = BdPhotoExplorerActivity.class.getSimpleName();
    private ViewPager viewPager;
    TextView titleView;
    BdToolbar toolbar;
    private ToolbarItem shareButton;
    private ToolbarItem downloadButton;//下载按钮
    /**
     * In local mode these are file system paths. In topic mode getPicPath uses them unchanged.
     */
    ArrayList<String> picPaths;
    private Intent intent;
    /** 关闭toolbar按钮id */
    private int closeButtonId = 0;
    /** 分享toolbar按钮id */
    private int shareButtonId = 1;
    /** 下载toolbar按钮id */
    private int downloadButtonId = 2;
    /** 当前页面的索引 */
    private int currentIndex = 0;
    /** 控制器是否隐藏 */
    boolean controlsHidden = false;
    /** 是否强制使用title */
    boolean forceTitle = false;
    /** 是否来自球队详情 */
    private boolean fromTopicList = false;
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must run before setContentView; Android rejects window feature requests once content has
        // been set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        setContentView(R.layout.fn);
        // 从意图中获取数据
        intent = getIntent();
        
        // 意图不存在，关闭页面
        if (intent == null) {
            finish();
            return;
        }
        // 从球队详情进入
        fromTopicList = intent.getBooleanExtra("extra_from_topic_list", false);
        // In topic mode a missing or empty image id closes the page at once.
        if (fromTopicList) {
            // 图片id检查
            String picId = intent.getStringExtra("extra_from_topic_list_image_id");
            if (TextUtils.isEmpty(picId)) {
                finish();
                return;
            }
            // toolbar
            initToolbar();
            // 刷新图片数据
            picPaths = new ArrayList<String>();
            // Builds the request URL from the API's url and csign, with the picture id added as
            // the "id" parameter.
            ParamWrap paramWrap = new ParamWrap(NetApi.FOOTBALL_TOPIC_PIC_LIST_API.url,
                    NetApi.FOOTBALL_TOPIC_PIC_LIST_API.csign);
            paramWrap.setParam("id", picId);
             
            // picPaths starts out empty here. The pager is not set up in this branch; the result
            // goes to TopicPicCallback.
            NetRequestManager.getInstance().request(paramWrap.buildRequestUrl(), TopicPic.class, new TopicPic(),
            		new TopicPicCallback(this));
        } else {
            // 读取图片信息
            readPicList();
            // toolbar
            initToolbar();
            // pager
            setupPager();
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Only a new intent carrying a non-empty picture path replaces the shown pictures; any
        // other intent leaves the current state alone.
        if (null != intent && !TextUtils.isEmpty(intent.getStringExtra("extra_pic_path"))) {
            // Both the activity's intent and the field are replaced, because readPicList reads the
            // field.
            setIntent(intent);
            this.intent = intent;
            // 读取图片信息
            readPicList();
            // toolbar
            initToolbar();
            // pager
            setupPager();
        }
    }

    /**
     * 工具栏初始化
     */
    private void initToolbar() {
        // 获取图片浏览框架
        viewPager = (ViewPager) findViewById(R.id.pic_explorer_viewpager);
        // 获取标题
        titleView = (TextView) findViewById(R.id.pic_explorer_title);
        // 获取工具栏
        toolbar = (BdToolbar) findViewById(R.id.pic_explorer_toolbar);
        // Clearing the toolbar lets initToolbar run again from onNewIntent without adding
        // duplicate items.
        toolbar.removeAllViews();
        // 工具栏属性设置
        toolbar.setBackgroundResource(R.drawable.a6f);
        toolbar.setEventListener(this);
        toolbar.setMaxCount(4);
        // 返回按钮设置
        ToolbarItem closeToolbarItem = new ToolbarItem(this);
        closeToolbarItem.setPressBgColor(Color.TRANSPARENT);
        closeToolbarItem.setEventListener(toolbar);
        // Each button's id is its hashCode, and it is stored so that onToolbarItemClick can match
        // it. An id not assigned in the current mode keeps its field default.
        closeToolbarItem.setId(closeButtonId = closeToolbarItem.hashCode());
        closeToolbarItem.setPosition(0);
        ToolbarUtil.setupItem(closeToolbarItem);
        toolbar.addView(closeToolbarItem);
        // Topic mode gets a download button and local mode gets a share button, both in slot 3.
        if (fromTopicList) {
        	// 来自球队信息的标题
        	// 去除分享按钮
        	if (null != shareButton && shareButton.getVisibility() ==  View.VISIBLE) {
        		shareButton.setVisibility(View.INVISIBLE);
        	}
        	// 添加下载按钮
        	downloadButton = new ToolbarItem(this);
    		downloadButton.setPressBgColor(Color.TRANSPARENT);
    		downloadButton.setEventListener(toolbar);
    		downloadButton.setId(downloadButtonId = downloadButton.hashCode());
    		downloadButton.setPosition(3);
    		downloadButton.setImageResource(R.drawable.a6n);
    		// The download button is added hidden.
    		downloadButton.setVisibility(View.INVISIBLE);
    		toolbar.addView(downloadButton);
        }  else {
        	// 来自资讯列表的标题
        	// 更新下载按钮状态
        	setDownloadButtonVisible(true);
        	// 添加分享按钮
        	shareButton = new ToolbarItem(this);
        	shareButton.setPressBgColor(Color.TRANSPARENT);
        	shareButton.setEventListener(toolbar);
        	shareButton.setId(shareButtonId = shareButton.hashCode());
        	shareButton.setPosition(3);
        	shareButton.setImageResource(R.drawable.sm);
        	shareButton.setVisibility(View.VISIBLE);
            toolbar.addView(shareButton);
        }
    }

    /**
     * 视图初始化
     */
    final void setupPager() {
        viewPager.setAdapter(new PicPagerAdapter(this));
        viewPager.setCurrentItem(currentIndex);
        viewPager.setOnPageChangeListener(this);
        viewPager.setEnabled(false);
        // The counter is 1-based; for example, currentIndex 2 in a list of 5 shows "3/5".
        titleView.setText(formatCounter(currentIndex + 1, picPaths.size()));
    }

    /**
     * 获取图片路径
     */
    private void readPicList() {
        String picPath = intent.getStringExtra("extra_pic_path");
        // 路径检查
        if (TextUtils.isEmpty(picPath)) {
            // finish() does not stop this method, so the return skips building the list.
            finish();
            return;
        }
        // 获取资讯图片列表
        picPaths = intent.getStringArrayListExtra("extra_all_pic_list");
        // With no list in the intent, the list is built from the files in the picture's folder.
        if (picPaths == null || picPaths.isEmpty()) {
            // 新建图片列表
            picPaths = new ArrayList<>();
            try {
                // 获取父文件夹名
                String foldName = picPath.substring(0, picPath.lastIndexOf("/"));
                File foldFile = new File(foldName);
                // listFiles returns null when the folder can't be listed, so the loop then throws
                // and the catch leaves the list empty.
                File[] picFiles = foldFile.listFiles(new PicFileFilter(this));
                for (int i = 0; i < picFiles.length; i++) {
                    String tPicPath = picFiles[i].getPath();

                    // Matches by suffix; if several files match, the last one wins.
                    if (tPicPath.endsWith(picPath)) {
                        currentIndex = i;
                    }
                    picPaths.add(tPicPath);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            // With no files found, the list holds only the given path, shown at index 0.
            if (picPaths.isEmpty()) { // 当这个目录下找不到任何图片文件
                // 当前索引初始化
                currentIndex = 0;
                picPaths.add(picPath);
            }
        } else {
            // Matches by exact equality, and the last match wins. With no match, currentIndex
            // keeps its earlier value, which is 0 on a fresh activity or the old index after
            // onNewIntent.
            for (int i = 0; i < picPaths.size(); i++) {
                String tpath = picPaths.get(i);
                if (TextUtils.equals(picPath, tpath)) {
                    currentIndex = i;
                }
            }
        }
    }

    @SuppressLint("DefaultLocale")
    private static String formatCounter(int current, int total) {
        return String.format("%d/%d", current, total);
    }

    /**
     * 获取展示图片的路径
     */
    public final String getPicPath(int index) {
    	String path = null;
    	if (fromTopicList) {
    		path = picPaths.get(index);
    	} else {
        	path = "file://" + picPaths.get(index);
    	}
        return path;
    }

    @Override
    public final void onToolbarItemClick(ToolbarItem item) {
        int id = item.getId();
        if (id == closeButtonId) { // Toolbar返回按钮
            finish();
        } else if (id == shareButtonId) {// Toolbar分享按钮
        	// 当前图片的路径信息
        	String filePath = null;
        	// Guards against an index past the end of the list, such as one set before the list
        	// was replaced.
        	if (currentIndex < picPaths.size()) {
        		filePath = picPaths.get(currentIndex);
        	} else {
        		return;
        	}
            // share
            BdShareData shareData = new BdShareData();
            shareData.picPath = filePath;
            BdShare.getInstance().share(this, shareData, filePath,
                    1, 3);
        } else if (id == downloadButtonId) {// Toolbar下载按钮
        	// 当前图片的路径信息
        	String filePath = null;
        	if (currentIndex < picPaths.size()) {
        		filePath = picPaths.get(currentIndex);
        	} else {
        		return;
        	}
        	// 确认网络状态
        	if (NetworkUtil.isNetworkAvailable(BdApplication.getAppContext())) {
        		// 初始化下载组件
        		DownloadManager.init();
        		// 交给下载组件处理
        		DownloadManager.addDownload(filePath, filePath);
        		String alertMsg = this.getString(R.string.g_);
        		ToastUtil.show(alertMsg, Toast.LENGTH_SHORT);
        	} else {
                // 提示网络
                ToastUtil.show(this.getString(R.string.e0), Toast.LENGTH_LONG);
        	}
        }
    }
    
    /**
     * 标题工具栏图标的显示策略
     */
    public final void setDownloadButtonVisible(boolean downloadButtonVisible) {
    	if (null != downloadButton) {
    		if (downloadButtonVisible) {
        		// 不显示下载图标
        		downloadButton.setVisibility(View.INVISIBLE);
        	} else {
        		// 显示下载图标
        		downloadButton.setVisibility(View.VISIBLE);
        	}
    	}
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every activity result is also forwarded to the Facebook share manager.
        BdShareFacebookManager.getInstance().onActivityResult(requestCode, resultCode, data);
    }

    // 以下为OnPageChangeListener回调
    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        // The title shows the counter when a title is forced or the controls are visible;
        // otherwise it is hidden.
        currentIndex = position;
        if (forceTitle || !controlsHidden) {
        	if(titleView.getVisibility() ==  View.GONE){
        		titleView.setVisibility(View.VISIBLE);
        	}
            titleView.setText(formatCounter(currentIndex + 1,
                    picPaths.size()));
        } else {
        	if(titleView.getVisibility() ==  View.VISIBLE){
        		titleView.setVisibility(View.GONE);
        	}
        }
        // 上一个页面
        View preView = viewPager.findViewWithTag(viewPager.getCurrentItem() - 1);
        // 下一个页面
        View nextView = viewPager.findViewWithTag(viewPager.getCurrentItem() + 1);
        if (preView != null) {
        	ZoomImageView image = (ZoomImageView) preView.findViewById(R.id.pic_explorer_imageview);
            // Neighbours are reset to their unzoomed state, and their images are reloaded through
            // loadImage.
            image.resetZoom();
            loadImage(preView, image, viewPager.getCurrentItem() - 1);
        }
        
        if (nextView != null) {
        	ZoomImageView image = (ZoomImageView) nextView.findViewById(R.id.pic_explorer_imageview);
            image.resetZoom();
            loadImage(nextView, image, viewPager.getCurrentItem() + 1);
        }
    }
    
    /**
     * 加载当前页面
     */
    private void loadImage(View rootView, ZoomImageView imageView, int imageIndex) {
        String path = getPicPath(imageIndex);
        // Only paths ending in ".gif" are handled; other images are left as they are.
        if (null != path && path.endsWith(".gif")) {
            // 执行gif播放逻辑
            final View loadingView = rootView.findViewById(R.id.loading_view);
            final View gifPlay = rootView.findViewById(R.id.gif_play);
            // Nothing is reloaded while the GIF play view is visible.
            if (gifPlay.getVisibility() != View.VISIBLE) {
                Drawable drawable = imageView.getDrawable();

                // Any running GIF drawable is stopped before the image is replaced.
                if (drawable != null && drawable instanceof com.bumptech.glide.load.resource.gif.GifDrawable) {
                    ((com.bumptech.glide.load.resource.gif.GifDrawable)drawable).stop();
                }
                // The loading view is shown before the load and is passed to GifLoadListener along
                // with the play view.
                loadingView.setVisibility(View.VISIBLE);
                // 获取gif图片
                com.bumptech.glide.Glide.with(this)
                        .load(path)
                        .asBitmap()
                        .dontTransform()
                        .listener(new GifLoadListener(this, loadingView, gifPlay))
                        .into(imageView);
            }
        }
    }
    @Override
    public void onPageScrollStateChanged(int state) {
    }
}
