/*
 * Writes two small PNG files to the app's cache and opens the photo viewer on them. It then checks
 * the "n/m" title, that two taps 100 ms apart zoom the first picture to scale 2, and that moving
 * to the second page returns the first picture to scale 1.
 */
package com.baidu.browser.content.picture;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.baidu.browser.StartApp;
import com.baidu.browser.content.meme.view.ZoomImageView;
import com.baidu.browser.inteo.R;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** The photo viewer on two pictures: a double tap zooms, a swipe shows the next one unzoomed. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class PhotoViewerTest {

    /**
     * Encodes a 40 by 30 ARGB bitmap as PNG into the cache directory and returns the file's path
     * for the viewer intent.
     */
    private static String picture(String name) throws Exception {
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), name);
        FileOutputStream out = new FileOutputStream(file);
        Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        out.close();
        return file.getPath();
    }

    /**
     * Sends a down and an up at (100, 100), 20 ms apart; touch handling compares these event
     * times, not the wall clock.
     */
    private static void tap(View view, long time) {
        view.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, 100, 100, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(time, time + 20, MotionEvent.ACTION_UP, 100, 100, 0));
    }

    @Test
    public void doubleTapZoomsAndSwipeShowsNextUnzoomed() throws Exception {
        ArrayList<String> paths = new ArrayList<String>();
        paths.add(picture("a.png"));
        paths.add(picture("b.png"));
        // The single path is the picture shown at start and the list gives the pages, so the title
        // starts at 1/2.
        Intent intent = new Intent().putExtra("extra_pic_path", paths.get(0)).putStringArrayListExtra("extra_all_pic_list", paths);
        BdPhotoExplorerActivity activity = Robolectric.buildActivity(BdPhotoExplorerActivity.class, intent).setup().get();
        StartApp.settle(activity, 5000);
        TextView title = (TextView) activity.findViewById(R.id.pic_explorer_title);
        assertEquals("1/2", title.getText().toString());

        ViewPager pager = (ViewPager) activity.findViewById(R.id.pic_explorer_viewpager);
        // The page view for position 0 is found by its tag, the boxed integer 0.
        ZoomImageView first = (ZoomImageView) pager.findViewWithTag(0).findViewById(R.id.pic_explorer_imageview);
        long now = SystemClock.uptimeMillis();
        tap(first, now);
        // The second tap starts 100 ms after the first, close enough to count as a double tap.
        tap(first, now + 100);
        assertEquals(2f, first.getScale(), 0.01f);

        // The page change is made with setCurrentItem, and the settle lets the pager finish it
        // before the title is read.
        pager.setCurrentItem(1);
        StartApp.settle(activity, 5000);
        assertEquals("2/2", title.getText().toString());
        assertEquals(1f, first.getScale(), 0.01f);
    }
}
