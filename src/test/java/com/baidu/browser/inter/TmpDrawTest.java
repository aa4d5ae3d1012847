package com.baidu.browser.inter;

import android.content.Intent;
import android.os.Environment;
import com.baidu.browser.StartApp;
import com.baidu.browser.inteo.R;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowStatFs;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class TmpDrawTest {
    @Test
    public void draw() throws Exception {
        ShadowStatFs.registerStats(Environment.getDataDirectory(), 1 << 20, 1 << 19, 1 << 19);
        Intent intent = new Intent(Intent.ACTION_MAIN);
        intent.setClass(RuntimeEnvironment.getApplication(), BrowserActivity.class);
        BrowserActivity a = Robolectric.buildActivity(BrowserActivity.class, intent).setup().get();
        StartApp.settle(a, 10000);
        a.findViewById(R.id.protocol_btn_accept).performClick();
        StartApp.settle(a, 10000);
        StartApp.writePng(a, new java.io.File("/tmp/inter-home.png"));
    }
}
