package com.baidu.browser.qrcode;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Toast;

import com.baidu.browser.framework.FrameController;
import com.baidu.browser.inteo.R;

/**
 * Scans a QR code and opens what it holds in the browser (an address), or searches it (other
 * text). The scanning is done by a barcode
 * scanner app through its SCAN intent; with none installed the screen tells so and closes. The
 * extra "from" tells where the scan was started.
 */
public class BdCaptureActivity extends Activity {

    private static final int REQUEST_SCAN = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try {
            startActivityForResult(new Intent("com.google.zxing.client.android.SCAN"), REQUEST_SCAN);
        } catch (ActivityNotFoundException e) {
            Toast.makeText(this, R.string.qrcode_no_scanner, Toast.LENGTH_SHORT).show();
            finish();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == REQUEST_SCAN && resultCode == RESULT_OK && data != null) {
            String text = data.getStringExtra("SCAN_RESULT");
            if (text != null && FrameController.instance != null) {
                // As if typed: an address opens, other text is searched.
                FrameController.instance.loadUrlWithFullScreen(text);
            }
        }
        finish();
    }
}
