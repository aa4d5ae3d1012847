/*
 * Robolectric tests of subtitle timing against a video that Robolectric's shadow media player
 * presents as 60 seconds long. Each test writes a subtitle file to a temporary folder and loads
 * it. It then advances the main looper's clock in steps and reads the view's private subText field
 * after each step. The times in one test add up, because each shownAfter call moves the clock on
 * from where the last call left it.
 */
package com.baidu.cyberplayer.subtitle;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import com.baidu.cyberplayer.core.BVideoView;
import com.baidu.cyberplayer.utils.DownloadInfo;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;
import java.time.Duration;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;

/** Subtitle loading and timing: the line shown while a video plays, moved by the offset. */
@RunWith(RobolectricTestRunner.class)
public class SubtitleManagerTest {

    /**
     * Two cues: 1000 to 3000 ms showing "<i>Hello</i>", and 4500 to 6000 ms over two lines, with
     * CRLF line ends.
     */
    private static final String SRT = "1\r\n00:00:01,000 --> 00:00:03,000\r\n<i>Hello</i>\r\n\r\n"
            + "2\r\n00:00:04,500 --> 00:00:06,000\r\nSecond\r\nline\r\n";
    /**
     * One dialogue line from 2000 to 5000 ms, carrying the style tag {\i1} and the line break \N.
     */
    private static final String ASS = "[Script Info]\nTitle: test\n\n[Events]\n"
            + "Format: Layer, Start, End, Style, Name, MarginL, MarginR, MarginV, Effect, Text\n"
            + "Dialogue: 0,0:00:02.00,0:00:05.00,Default,,0,0,0,,{\\i1}Well, hi\\Nthere\n";

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();
    private Application app;
    private SubtitleView view;
    private SubtitleManager manager;

    @Before
    public void playVideo() {
        app = RuntimeEnvironment.getApplication();
        // Media info with a 60000 ms duration and a preparation delay of 0.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("/video.mp4"),
                new ShadowMediaPlayer.MediaInfo(60000, 0));
        BVideoView video = new BVideoView(app);
        video.setVideoPath("/video.mp4");
        video.start();
        view = new SubtitleView(app);
        manager = new SubtitleManager(app, video, view, null);
    }

    private String load(String name, String content) throws Exception {
        File file = folder.newFile(name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(content.getBytes(StandardCharsets.UTF_8));
        }
        manager.startSubtitle(file.getPath());
        return file.getPath();
    }

    /** Moves the video and the clock on by ms and gives the line the view shows. */
    private String shownAfter(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
        DownloadInfo text = ReflectionHelpers.getField(view, "subText");
        return text == null ? null : text.getLabel();
    }

    @Test
    public void srtLinesShowAtTheirTimes() throws Exception {
        load("movie.srt", SRT);
        // Running totals: 500 ms comes before the first cue, 1500 falls in it with the tags
        // stripped, 3500 is past its end, 5000 falls in the second cue, and 7000 is past
        // everything.
        assertNull(shownAfter(500));
        assertEquals("Hello", shownAfter(1000));
        assertNull(shownAfter(2000));
        assertEquals("Second\nline", shownAfter(1500));
        assertNull(shownAfter(2000));
    }

    @Test
    public void assDialogueShowsWithoutStyleTags() throws Exception {
        load("movie.ass", ASS);
        // At 1500 ms nothing shows yet. At 2500 the text shows without {\i1}, and \N has become a
        // newline.
        assertNull(shownAfter(1500));
        assertEquals("Well, hi\nthere", shownAfter(1000));
        // After seekTo(5), no line shows, even when the clock is not advanced.
        manager.seekTo(5);
        assertNull(shownAfter(0));
    }

    @Test
    public void manualOffsetShowsLinesLater() throws Exception {
        load("movie.srt", SRT);
        // With +2000 the first cue moves to 3000 to 5000 ms: 1500 ms shows nothing and 3200 shows
        // Hello.
        manager.manualSyncSubtitle(2000);
        assertNull(shownAfter(1500));
        assertEquals("Hello", shownAfter(1700));
        manager.manualSyncSubtitle(-1000);
        // The expected null at 3400 ms holds if -1000 replaces the earlier +2000. The cues then
        // span 0 to 2000 and 3500 to 5000, so 3400 falls between them.
        assertNull(shownAfter(200));
    }
}
