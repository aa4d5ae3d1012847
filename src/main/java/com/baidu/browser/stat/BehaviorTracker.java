/*
 * Collects behavior events as small JSON objects and keeps them in an in-memory queue. Batches
 * move either to an encoded, append-only local file or into an upload, depending on how many
 * events are queued and already stored. track() applies a feature switch plus a plan/whitelist
 * check and builds the event. When no background job is flagged as running, it moves a batch into
 * pendingWrite, sets uploading and hands this tracker to StorageWorker or UploadWorker on
 * TaskExecutor, sharing pendingWrite, uploading and localSize with them. Upload bodies merge fresh
 * lines read back from the file with the given events, then pass through StatGate.buildParams and
 * CryptoUtil.encrypt.
 */
package com.baidu.browser.stat;

import android.text.TextUtils;

import com.baidu.browser.core.common.util.Singleton;
import com.baidu.browser.core.net.HttpRequest;
import com.baidu.browser.core.net.RequestDispatcher;
import com.baidu.browser.inter.AppPreferences;
import com.baidu.browser.settings.SaveTrafficPolicy;
import com.baidu.browser.util.CodecUtil;
import com.baidu.browser.util.CryptoUtil;
import com.baidu.browser.util.Logger;
import com.baidu.browser.version.VersionConfig;
import com.baidu.global.util.task.TaskExecutor;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentLinkedQueue;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 行为数据OPLOG接口
 * 1.注意： 行为数据只接收和处理JSONArray类型
 * 2.所有上传行为需要总开关控制
 * 3.数据先存储在内存队列里，由后台线程写入磁盘或上传
 */
public final class BehaviorTracker {
    /**
     * 上传标识
     */
    volatile boolean uploading = false;
    
    /**
     * 内存对列
     */
    private final ConcurrentLinkedQueue<JSONObject> memoryQueue =
        new ConcurrentLinkedQueue<JSONObject>();
    /**
     * 需要保存本地数据
     */
    final List<JSONObject> pendingWrite = new ArrayList<JSONObject>();
    /**
     * 上传白名单
     */
    private final List<String> whitelist = new ArrayList<String>();
    /**
     * 本地存储数据统计
     */
    volatile int localSize = countLines(new File(StatConfig.localFilePath));
    /**
     * 单例
     */
    private BehaviorTracker() {
    }

    /**
     * 供单例工厂创建实例
     * @param marker 未使用
     */
    BehaviorTracker(byte marker) {
        // The byte argument only gives the factory a separate constructor; it delegates to the
        // private no-arg constructor and the value is ignored.
        this();
    }
    
    /**
     * 获取本地log 的数量
     * @param aFile a log file
     * @return line num
     */
    private static int countLines(File aFile) {
        int counter = 0;
        BufferedReader reader = null;
        try {
            // A missing log file is created empty and counts as 0 lines, so localSize starts at 0
            // and later appends find the file present.
            if (!aFile.exists()) {
                aFile.createNewFile();
            } else {
                InputStream fis = new FileInputStream(aFile);
                reader = new BufferedReader(new InputStreamReader(fis));

                // Every line counts, blank ones included, so the count can be higher than the
                // number of records readLocal returns.
                while (reader.readLine() != null) {
                    counter += 1;
                }
                reader.close();
                fis.close();
            }
        } catch (Exception e) {
            // On a read error the lines counted so far are returned, and 0 if the failure came
            // before any line.
            e.printStackTrace();
        } finally {
            if (reader != null) {
                try {
                    reader.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

        return counter;
    }

    /**
     * 工厂模式的单例
     */
    private static Singleton<BehaviorTracker> instanceHolder = new TrackerFactory();

    /**
     * 获取BehaviorTracker实例
     * @return 返回实例
     */
    public static BehaviorTracker getInstance() {
        // Delegates to the TrackerFactory holder, which supplies the shared instance used by
        // StatReporter and the workers.
        return instanceHolder.get();
    }

    /**
     * 拼接json
     * @param event event id
     * @param fields 日志信息
     * @return JSONObject
     */
    private static JSONObject buildEvent(String event, String... fields) {
        try {
            long timeStamp = System.currentTimeMillis();
            JSONObject jsonObject = null;
            // Side rule for one event id: when its second field is "13", the first field is also
            // passed to StatGate.markEvent before the event is built.
            if (TextUtils.equals(event, "040000-3")
                && fields != null && fields.length > 1
                && TextUtils.equals("13", fields[1])) {
                StatGate.markEvent(fields[0]);
            }
            jsonObject = new JSONObject();
            JSONArray jsonArray = new JSONArray();
            // 日志信息：时间戳 + 各字段
            JSONArray messageJsonArray = new JSONArray();
            // Each record is an array whose first element is the creation time in milliseconds;
            // isFresh depends on this position.
            messageJsonArray.put(timeStamp);

            if (fields != null && fields.length > 0) {
                for (String message : fields) {
                    messageJsonArray.put(message);
                }
            }

            // The event is stored as {event: [[time, field1, ...]]}, an array holding a single
            // record array.
            jsonArray.put(messageJsonArray);

            // 事件名称
            jsonObject.put(event, jsonArray);
            return jsonObject;

        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }
    
    /**
     * 检查时效性
     * @param data 缓存
     * @return true or false
     */
    private static boolean isFresh(JSONObject data) {
        try {
            String jsonString = data.toString();
            boolean fresh = true;
            // Freshness is read from the JSON text rather than parsed fields: for
            // {"e":[[1000,"a"]]}, the text after the first colon is [[1000,"a"]]}.
            String[] parts = jsonString.split(":");
            String[] timeStamps = null;
            if (parts.length > 1) {
                timeStamps = parts[1].split(",");
            }
            String timeStamp = null;
            if (timeStamps != null) {
                if (timeStamps.length > 1) {
                    // With more fields after the time, splitting on commas gives "[[1000", and
                    // dropping the two leading brackets leaves "1000".
                    timeStamp = timeStamps[0].substring(2);
                } else {
                    // With no extra fields, the only piece is "[[1000]]}", so two characters are
                    // cut from the front and three ("]]}") from the end.
                    timeStamp = timeStamps[0].substring(2,
                            timeStamps[0].length() - 3);
                }
            }
            if (!TextUtils.isEmpty(timeStamp)) {
                // The 604800000 ms limit below is 7 × 24 × 3600 × 1000. A record is kept when now
                // is at most that far past its time; any parse failure is caught and treated as
                // fresh.
                long oldTime = Long.valueOf(timeStamp);
                long now = System.currentTimeMillis();
                // 7天过期
                if (now > oldTime + 604800000L) {
                    // 超时，删除，不再上传
                    fresh = false;
                }
            }
            return fresh;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return true;
    }

    /**
     *  追加本地数据
     * @param array JSONArray
     */
    private static void appendLocalData(final JSONArray array) {
        // Reads the whole local file each time, so every built body carries all stored records
        // that are still within the 7-day window.
        List<String> localData = readLocal();
        if (localData.size() > 0) {
            for (String data : localData) {
                try {
                    JSONObject o = new JSONObject(data);
                    // 7天过期
                    if (isFresh(o)) {
                        array.put(o);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * 上报数据埋点
     * @param event id
     * @param fields 日志信息
     */
    public synchronized void track(String event, String... fields) {
        //  上报信息
        boolean uploadMessages = false;
        // 行为日志总开关
        uploadMessages = SaveTrafficPolicy.getInstance().config
                .switches.isOn("browser_action_track");
        //  上传策略 和 白名单 过滤
        uploadMessages = uploadMessages
            && (AppPreferences.getInstance().isPlanJoined()
            || whitelist.contains(event));
        // The event is dropped without any storage unless the global switch is on and either the
        // user joined the plan or the event id is whitelisted.
        if (uploadMessages) {
            //  构建日志信息
            JSONObject data = buildEvent(event, fields);
            if (data != null) {

                try {
                    // The event always goes into the queue first; the steps below only decide
                    // whether a batch is moved out of it now.
                    memoryQueue.add(data);
                } catch (Throwable th) {
                    Logger.error("printStackTrace:", th);
                }

                // 如果没有上传，那么进行操作
                if (!uploading) {
                    // Runs only when no storage or upload job is flagged; otherwise events just
                    // wait in memoryQueue until a later call finds uploading false.
                    try {
                        // 将写入磁盘数据置空, 为多线程并发时 准备

                        pendingWrite.clear();
                        boolean needUpload = false;
                        boolean needStorage = false;

                        // Example: with localSize 45 and 5 queued, 45 + 5 reaches 50, so all 5 are
                        // moved and uploaded. With localSize 0 and 12 queued, only storage runs,
                        // and it takes 10, leaving 2 in the queue.
                        final int count = memoryQueue.size();
                        // 本地存储数 + 内存存储数
                        if (localSize + count >= 50) {
                            // 上传 ， 将全部内存数据写入 pendingWrite ， 再上传
                            needUpload = true;
                            needStorage = true;
                        } else if (count >= 10) {
                            // 大于极限值，写入本地
                            needUpload = false;
                            needStorage = true;
                        } else {
                            // 不做操作
                            needUpload = false;
                            needStorage = false;
                        }
                        // A full upload drains every queued event; storage moves a fixed batch of
                        // 10 per call.
                        int forCount = 0;
                        if (needUpload) {
                            forCount = count;
                        } else if (needStorage) {
                            // 每次写入本地10条
                            forCount = 10;
                        }
                        if (forCount > 0) {
                            List<JSONObject> ll = new ArrayList<JSONObject>();
                            for (int i = 0; i < forCount; i++) {
                                // The queue can shrink during the loop through peekEvents, so the
                                // check keeps remove() from failing on an empty queue.
                                if (!memoryQueue.isEmpty()) {
                                    ll.add(memoryQueue.remove());
                                }
                            }

                            pendingWrite.addAll(ll);
                            // Set before the worker starts so that calls made meanwhile skip
                            // batching; StorageWorker clears it when its write ends.
                            uploading = true;
                            // The upload branch always also sets needStorage, so the first test
                            // picks the upload path and the second means storage only.
                            if (needStorage && needUpload) {
                                // 上传，交给后台线程处理
                                TaskExecutor.execute(new UploadWorker(this));

                            } else if (needStorage) {
                                // 存储，开启一个 后台线程 写入本地
                                // 写入成功，后台线程将localSize+=forCount
                                TaskExecutor.execute(new StorageWorker(this));

                            }
                        }

                    } catch (Exception e) {
                        e.printStackTrace();

                    }
                }
            }
        }

    }
    /**
     * 读取本地数据
     * @return local data
     */
    private static List<String> readLocal() {
        // Returns an empty list, never null, when the file is missing or unreadable.
        List<String> result = new ArrayList<String>();
        BufferedReader reader = null;
        try {
            reader = new BufferedReader(new FileReader(
                    new File(StatConfig.localFilePath)));

            String line = "";
            while ((line = reader.readLine()) != null) {
                if (!TextUtils.isEmpty(line)) {
                    // Each line is undone in the reverse order of writeLocal: CodecUtil.decode
                    // first, then URL decoding as UTF-8.
                    byte[] local = CodecUtil.decode(line);
                    String data = "";
                    try {
                        data = URLDecoder.decode(new String(local), "UTF-8");
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    if (!TextUtils.isEmpty(data)) {
                        result.add(data);
                    } else {
                        // Lines that decode to an empty string are logged and left out of the
                        // result.
                        Logger.error(StatConfig.tag, "readLocal error!");
                    }
                    
                }
            }

            reader.close();

        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (reader != null) {
                try {
                    reader.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        return result;
    }
    /**
     * 上传数据
     * @param body 上传包
     */
    final void upload(byte[] body) {
        // Bodies under 5 bytes, and null bodies, are ignored, and the uploading flag is left
        // unchanged.
        if (null != body && body.length >= 5) {

            // group message , upload once time
            final String url = VersionConfig.getInstance().getUploadUrl();
            final Map<String, String> header = new HashMap<String, String>();
            header.put("Content-Type", "application/octet-stream");
            header.put("accept-encoding", "gzip");

            // Marks the tracker busy while the request is in flight; UploadCallback receives this
            // tracker so the response can be handled against it.
            uploading = true;
            HttpRequest request = new HttpRequest();
            request.url = url;
            request.bytes = body;
            request.headers = header;

            UploadCallback callback = new UploadCallback(this);

            RequestDispatcher.getInstance().send(request, callback);
        }
    }

    /**
     * 将数据写入本地
     * @param data 日志信息
     * @return 布尔值
     */
    static boolean writeLocal(final List<JSONObject> data) {
        boolean success = false;
        BufferedWriter writer = null;
        try {
            // Opens in append mode, so each batch adds lines after records already stored.
            writer = new BufferedWriter(new FileWriter(new File(
                    StatConfig.localFilePath), true));

            // An empty or null list still opens and flushes the file and counts as success.
            if (data != null && data.size() > 0) {

                String encodeData = null;
                for (JSONObject d : data) {
                    // Each event becomes one line: its JSON text is URL-encoded as UTF-8, then
                    // passed through CodecUtil.encode, matching what readLocal reverses.
                    encodeData = CodecUtil.encode(URLEncoder.encode(
                            d.toString(), "UTF-8").getBytes());
                    writer.write(encodeData);
                    writer.newLine();
                }

            }
            writer.flush();
            writer.close();
            // Set only after flush and close succeed, so callers add to localSize only when the
            // whole batch was written.
            success = true;

        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (writer != null) {
                try {
                    writer.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

        return success;
    }

    /**
     * 清空本地数据
     */
    void clearLocal() {
        try {
            // Opening without append truncates the file, so every stored record is discarded.
            FileWriter writer = new FileWriter(new File(StatConfig.localFilePath));
            writer.write("");
            writer.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The count and the busy flag are reset even if truncating the file failed.
        localSize = 0;
        uploading = false;
    }

    /**
     * 将待写数据保存到本地
     */
    void storePending() {
        // localSize grows only on a successful write, while uploading is cleared either way so the
        // next track() call can schedule again.
        if (writeLocal(pendingWrite)) {
            localSize += pendingWrite.size();
        }
        uploading = false;
    }

    /**
     * 构建上传包
     * @param data 统计事件
     * @return 返回byte[]
     */
    static byte[] buildUploadBody(final List<JSONObject> data) {
        try {
            JSONArray array = new JSONArray();
            // Stored records come first and given events after them; stale entries from both
            // sources are skipped.
            appendLocalData(array);
            if (data != null && data.size() > 0) {
                for (JSONObject o : data) {
                    // 7天过期
                    if (isFresh(o)) {
                        array.put(o);
                    }
                }
            }
            // An array with nothing fresh serializes to "[]" (length 2), so null is returned and
            // no body is built.
            if (array.toString().length() < 5) {
                return null;
            } else {
                byte[] tem = StatGate.buildParams(array);
                // The array goes through StatGate.buildParams and the result is encrypted with
                // StatConfig.uploadKey.
                return CryptoUtil.encrypt(tem, StatConfig.uploadKey);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } catch (OutOfMemoryError e) {
            Logger.error("printStackTrace:", e);
            // Running out of memory while building the body is logged, a collection is requested,
            // and null is returned.
            System.gc();
        }
        return null;
    }

    /**
     * 构建上传包
     * @param messages 统计事件
     * @param startupSf attr
     * @param channel 渠道
     * @param otherOsVersion attr
     * @param otherSystemVersion attr
     * @param otherDeviceModule attr
     * @param otherIsResignation attr
     * @return 返回byte[]
     */
    static byte[] buildParams(final String[] messages,
            final String startupSf, final String channel,
            final String otherOsVersion, final String otherSystemVersion,
            final String otherDeviceModule, final String otherIsResignation) {
        try {
            JSONArray array = new JSONArray();
            appendLocalData(array);
            if (messages != null && messages.length > 0) {
                for (String message : messages) {
                    // A message that is not valid JSON throws here, and the catch below makes the
                    // whole call return null rather than skip that one message.
                    JSONObject o = new JSONObject(message);
                    // 7天过期
                    if (isFresh(o)) {
                        array.put(o);
                    }
                }
            }
            // Same rule as buildUploadBody: nothing fresh gives "[]" and the method returns null.
            if (array.toString().length() < 5) {
                return null;
            } else {
                byte[] tem = StatGate.buildParams(array, startupSf, channel,
                        otherOsVersion, otherSystemVersion, otherDeviceModule,
                        otherIsResignation);

                return CryptoUtil.encrypt(tem, StatConfig.uploadKey);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Takes the queued events out as strings, for the upload service (so they aren't uploaded
     * again from here). It returns null when the queue is empty.
     */
    public String[] peekEvents() {
        if (memoryQueue == null || memoryQueue.isEmpty()) {
            return null;
        } 
        // The copy fixes the set of events handed out, and only those copied entries are then
        // removed, so events added after the copy stay queued.
        List<JSONObject> cache = new ArrayList<JSONObject>(memoryQueue);
        memoryQueue.removeAll(cache);
        String[] ret = null;
        // The size check covers the queue having been emptied by another thread between the
        // isEmpty test and the copy.
        if (cache.size() > 0) {
            ret = new String[cache.size()];
            for (int i = 0; i < cache.size(); i++) {
                ret[i] = cache.get(i).toString();
            }
        }
        
        return ret;
    }
}
