/*
 * Downloads the shown page's HTML again from its address, off the UI thread, copies each img
 * source into a numbered file in the "_files" folder, and rewrites that tag to point there. It
 * then writes the rewritten HTML and posts the result toast to the main thread. An image that
 * fails keeps its address; any other failure gives the failure toast.
 */
package com.baidu.browser.explorer;

import android.os.Handler;
import android.os.Looper;

import com.baidu.browser.inteo.R;
import com.baidu.browser.inter.BrowserActivity;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Saves the page shown, off the UI thread: its HTML to path + ".html" and its images to the
 * folder path + "_files", the page pointing at them; then the success or failure toast.
 */
final class SaveWebpageWorker implements Runnable {
    /**
     * Group 1 keeps the tag up to any opening quote, group 2 the address up to a quote, space or
     * '>': for <img src="a/b.png"> they are <img src=" and a/b.png.
     */
    private static final Pattern IMAGE_SRC = Pattern.compile("(<img\\b[^>]*\\bsrc\\s*=\\s*[\"']?)([^\"'\\s>]+)",
            Pattern.CASE_INSENSITIVE);

    final SaveWebpageController controller;
    final boolean overwrite;
    final String path;
    final String title;
    private final String url;

    SaveWebpageWorker(SaveWebpageController controller, boolean overwrite, String path, String title) {
        this.controller = controller;
        this.overwrite = overwrite;
        this.path = path;
        this.title = title;
        // The address is read once, here; run fetches this one.
        this.url = controller.exploreView.getUrl();
    }

    @Override
    public void run() {
        boolean saved;
        try {
            byte[] fetched = fetch(url);
            // The old copy is deleted only after the page itself was fetched, so a failed download
            // leaves it in place.
            if (overwrite) {
                SaveWebpageController.deleteSavedPage(path);
            }
            // ISO-8859-1 maps each byte to one char and back, so text outside the matches is
            // written back byte for byte, whatever the page's own encoding.
            String html = new String(fetched, "ISO-8859-1");
            File files = new File(path + "_files");
            StringBuffer page = new StringBuffer();
            Matcher image = IMAGE_SRC.matcher(html);
            int count = 0;
            while (image.find()) {
                String local = image.group(2);
                try {
                    URL source = new URL(new URL(url), image.group(2));
                    String name = ++count + "_" + new File(source.getPath()).getName();
                    files.mkdirs();
                    write(new File(files, name), fetch(source.toString()));
                    // the page keeps its bytes as ISO-8859-1 chars; the folder's name goes in as UTF-8
                    local = new String((files.getName() + "/" + name).getBytes("UTF-8"), "ISO-8859-1");
                } catch (IOException | RuntimeException e) {
                    // an image that can't be had keeps its address
                }
                // Quoting stops a '$' or '\' in an address from being read as a group reference.
                image.appendReplacement(page, Matcher.quoteReplacement(image.group(1) + local));
            }
            image.appendTail(page);
            write(new File(path + ".html"), page.toString().getBytes("ISO-8859-1"));
            saved = true;
        } catch (IOException | RuntimeException e) {
            e.printStackTrace();
            saved = false;
        }
        final boolean done = saved;
        // The toast is shown on the main thread, as UI calls require.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (done) {
                    SaveWebpageController.showSaveToast(controller);
                } else {
                    BrowserActivity.showToastFor(controller.context.getString(R.string.savewebpage_failed), 0);
                }
            }
        });
    }

    static byte[] fetch(String address) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(address).openConnection();
        try {
            InputStream in = connection.getInputStream();
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            for (int n; (n = in.read(buffer)) > 0; ) {
                bytes.write(buffer, 0, n);
            }
            in.close();
            return bytes.toByteArray();
        } finally {
            // Disconnecting in finally frees the connection even when reading throws.
            connection.disconnect();
        }
    }

    private static void write(File file, byte[] data) throws IOException {
        // Parent folders are made first so the file can be created.
        File dir = file.getParentFile();
        if (dir != null) {
            dir.mkdirs();
        }
        OutputStream out = new FileOutputStream(file);
        try {
            out.write(data);
        } finally {
            out.close();
        }
    }
}
