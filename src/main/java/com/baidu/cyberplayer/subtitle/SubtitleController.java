package com.baidu.cyberplayer.subtitle;

import android.content.Context;
import android.text.TextUtils;

import com.baidu.cyberplayer.core.BVideoView;
import com.baidu.cyberplayer.subtitle.utils.SubtitleError;
import com.baidu.cyberplayer.subtitle.utils.SubtitleErrorCallback;
import com.baidu.cyberplayer.utils.SubtitleDispatcher;

import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.charset.CharacterCodingException;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Loads a .srt, .ass or .ssa subtitle file and has its lines shown in time with a video, moved by
 * the sync offsets: the offset given with a download plus the user's manual one.
 */
public final class SubtitleController {

    /** h:mm:ss followed by a fraction: ",mmm" in SubRip, ".cc" in ASS and SSA. */
    private static final String TIME = "(\\d+):(\\d{1,2}):(\\d{1,2})[,.](\\d+)";
    private static final Pattern SRT_TIMES = Pattern.compile(TIME + "\\s*-->\\s*" + TIME);
    private static final Pattern TIME_ONLY = Pattern.compile("\\s*" + TIME + "\\s*");
    /** Style tags: HTML-like ones in SubRip, {\...} override blocks in ASS and SSA. */
    private static final Pattern TAGS = Pattern.compile("<[^>]*>|\\{\\\\[^}]*\\}");

    private final Context context;
    private final SubtitleErrorCallback errorCallback;
    private final SubtitleDispatcher dispatcher;
    private int syncOffset;
    private int manualOffset;

    private SubtitleController(Context context, BVideoView videoView,
            SubtitleErrorCallback errorCallback) {
        this.context = context;
        this.errorCallback = errorCallback;
        this.dispatcher = new SubtitleDispatcher(videoView);
    }

    /**
     * Null when there is no video to follow or no view to show the lines in.
     */
    static SubtitleController create(Context context, BVideoView videoView,
            SubtitleView subtitleView, SubtitleErrorCallback errorCallback) {
        if (context == null || videoView == null || subtitleView == null) {
            return null;
        }
        return new SubtitleController(context, videoView, errorCallback);
    }

    void setOnSubtitleUpdateListener(SubtitleDispatcher.OnSubtitleUpdateListener listener) {
        dispatcher.setListener(listener);
    }

    /**
     * Reports 3003 when the file can't be read and 3004 when it holds no timed line.
     */
    void loadSubtitle(String path) {
        List<SubtitleDispatcher.Line> lines;
        try {
            String text = readText(new File(path)).replace("\r\n", "\n").replace('\r', '\n');
            lines = path.toLowerCase().endsWith(".srt") ? parseSrt(text) : parseAss(text);
        } catch (IOException e) {
            SubtitleError.notifyErrorOccurred(context, path, errorCallback, 3003,
                    "read subtitle fail, " + e);
            return;
        }
        if (lines.isEmpty()) {
            SubtitleError.notifyErrorOccurred(context, path, errorCallback, 3004,
                    "no subtitle line in file");
            return;
        }
        dispatcher.start(lines);
    }

    /** The offset that comes with the subtitle; it adds to the manual one. */
    void applySyncOffset(int offsetMs) {
        syncOffset = offsetMs;
        dispatcher.setOffset(syncOffset + manualOffset);
    }

    /** Sets the manual offset to show the lines offsetMs later. */
    void adjustSyncForward(int offsetMs) {
        manualOffset = Math.abs(offsetMs);
        dispatcher.setOffset(syncOffset + manualOffset);
    }

    /** Sets the manual offset to show the lines offsetMs earlier; the sign of offsetMs is not read. */
    void adjustSyncBackward(int offsetMs) {
        manualOffset = -Math.abs(offsetMs);
        dispatcher.setOffset(syncOffset + manualOffset);
    }

    void seekTo(int sec) {
        dispatcher.seekTo(sec);
    }

    void release() {
        dispatcher.release();
    }

    /** UTF-8, with or without its byte order mark; a file that isn't UTF-8 is read as GBK. */
    private static String readText(File file) throws IOException {
        byte[] data = new byte[(int) file.length()];
        DataInputStream in = new DataInputStream(new FileInputStream(file));
        try {
            in.readFully(data);
        } finally {
            in.close();
        }
        int start = data.length >= 3 && data[0] == (byte) 0xEF && data[1] == (byte) 0xBB
                && data[2] == (byte) 0xBF ? 3 : 0;
        ByteBuffer bytes = ByteBuffer.wrap(data, start, data.length - start);
        try {
            return Charset.forName("UTF-8").newDecoder().decode(bytes).toString();
        } catch (CharacterCodingException e) {
            return new String(data, start, data.length - start, "GBK");
        }
    }

    /** Blocks parted by blank lines: a number, "start --> end", then the text lines. */
    private static List<SubtitleDispatcher.Line> parseSrt(String text) {
        List<SubtitleDispatcher.Line> lines = new ArrayList<SubtitleDispatcher.Line>();
        for (String block : text.split("\n\\s*\n")) {
            String[] rows = block.trim().split("\n");
            for (int i = 0; i < rows.length; i++) {
                Matcher m = SRT_TIMES.matcher(rows[i]);
                if (m.find()) {
                    String body = TextUtils.join("\n", Arrays.asList(rows).subList(i + 1, rows.length));
                    addLine(lines, toMs(m, 1), toMs(m, 5), body);
                    break;
                }
            }
        }
        return lines;
    }

    /**
     * The [Events] section's "Dialogue:" rows, read by its "Format:" row; the text is the last
     * field and may hold commas. \N is a line break, \h a hard space.
     */
    private static List<SubtitleDispatcher.Line> parseAss(String text) {
        List<SubtitleDispatcher.Line> lines = new ArrayList<SubtitleDispatcher.Line>();
        List<String> format = Arrays.asList("Layer", "Start", "End", "Style", "Name", "MarginL",
                "MarginR", "MarginV", "Effect", "Text");
        boolean inEvents = false;
        for (String row : text.split("\n")) {
            row = row.trim();
            if (row.startsWith("[")) {
                inEvents = row.equalsIgnoreCase("[Events]");
            } else if (inEvents && row.startsWith("Format:")) {
                format = new ArrayList<String>();
                for (String field : row.substring(7).split(",")) {
                    format.add(field.trim());
                }
            } else if (inEvents && row.startsWith("Dialogue:")) {
                String[] values = row.substring(9).split(",", format.size());
                int startIndex = format.indexOf("Start");
                int endIndex = format.indexOf("End");
                int textIndex = format.indexOf("Text");
                if (values.length < format.size() || startIndex < 0 || endIndex < 0 || textIndex < 0) {
                    continue;
                }
                Matcher start = TIME_ONLY.matcher(values[startIndex]);
                Matcher end = TIME_ONLY.matcher(values[endIndex]);
                if (start.matches() && end.matches()) {
                    String body = values[textIndex].replace("\\N", "\n").replace("\\n", "\n")
                            .replace("\\h", " ");
                    addLine(lines, toMs(start, 1), toMs(end, 1), body);
                }
            }
        }
        return lines;
    }

    private static void addLine(List<SubtitleDispatcher.Line> lines, long start, long end,
            String body) {
        String text = TAGS.matcher(body).replaceAll("").trim();
        if (!text.isEmpty() && end > start) {
            lines.add(new SubtitleDispatcher.Line(start, end, text));
        }
    }

    /** Groups from index group: hours, minutes, seconds, and the fraction of a second. */
    private static long toMs(Matcher m, int group) {
        String fraction = (m.group(group + 3) + "00").substring(0, 3);
        return ((Long.parseLong(m.group(group)) * 60 + Long.parseLong(m.group(group + 1))) * 60
                + Long.parseLong(m.group(group + 2))) * 1000 + Long.parseLong(fraction);
    }
}
