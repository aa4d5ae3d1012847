package com.baidu.browser.content.picture;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.widget.LinearLayout;

import com.baidu.browser.homepage.content.dataoperate.CardDataManager;
import com.baidu.browser.homepage.content.dataoperate.carddata.PicCardData;

import java.util.ArrayList;

/**
 * The picture page's messages: 0 a list of pictures (arg1 1: the newest or newer ones, 0: older
 * ones; a pull refresh puts them on top, else they go below), 4 a request that failed, 5 a
 * picture that was loaded (its like strip shows), 8 pictures loaded or failed since the last
 * pass, 11 a tile to load (arg1 column, arg2 line).
 */
final class PictureHandler extends Handler {

    private final PictureListFragment fragment;

    PictureHandler(PictureListFragment fragment) {
        super(Looper.getMainLooper());
        this.fragment = fragment;
    }

    @Override
    public void handleMessage(Message msg) {
        PictureListFragment f = fragment;
        if (f.columnLayouts == null) {
            return;
        }
        switch (msg.what) {
            case 0:
                boolean refresh = msg.arg1 == 1 && f.loadType == 1;
                f.loadType = 2;
                f.showContentView();
                f.handleLoadResult((PicCardData) msg.obj, refresh ? 1 : 0);
                f.isFeedMode = BdPictureListActivity.isFeedCategory(f.position);
                f.refreshableView.finishRefresh();
                if (f.card != null && f.pictureModels != null) {
                    CardDataManager.getInstance().pictureCardMap.put((int) f.card.id,
                            new ArrayList<PicCardData.BdContentPictureModel>(f.pictureModels));
                }
                break;
            case 4:
                f.loadType = 2;
                f.isBottomReached = false;
                f.refreshableView.finishRefresh();
                if (msg.arg1 == 1 && (f.pictureModels == null || f.pictureModels.isEmpty())) {
                    f.showReloadView();
                }
                break;
            case 5:
                PicCardData.BdContentPictureModel model = (PicCardData.BdContentPictureModel) msg.obj;
                for (LinearLayout column : f.columnLayouts) {
                    View strip = column.findViewWithTag(model.getServerId());
                    if (strip instanceof BdFlowBottomView) {
                        ((BdFlowBottomView) strip).bind(model);
                    }
                }
                break;
            case 8:
                f.restoreMetaViews();
                break;
            case 11:
                f.pendingMetas.add(new PendingViewMeta(msg.arg1, msg.arg2, 201));
                f.restoreMetaViews();
                break;
            default:
                break;
        }
    }
}
