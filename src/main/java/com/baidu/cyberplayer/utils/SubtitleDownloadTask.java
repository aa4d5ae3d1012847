/*
 * Downloads one subtitle file over HTTP on a background thread and reports the outcome to the
 * owning loader's listener. doInBackground opens a GET connection and, on status 200, hands the
 * response stream to saveStreamToFile, which copies it into a temporary sibling file and then
 * renames that over the target path. Each failure becomes an error result built by the loader with
 * a numeric code, and onPostExecute passes success or error alike to deliverResult on the main
 * thread.
 */
package com.baidu.cyberplayer.utils;

import android.os.AsyncTask;

import com.baidu.cyberplayer.subtitle.utils.SubtitleResult;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

class SubtitleDownloadTask extends AsyncTask<Void, Void, SubtitleResult<String>> {
    /**
     * Supplies temp-file creation, error-result construction and the listener that receives the
     * outcome.
     */
    final SubtitleLoader loader;
    private String url;
    private String savePath;

    public SubtitleDownloadTask(SubtitleLoader loader, String url,String path) {
        this.loader = loader;
        this.url = url;
        this.savePath = path;
    }

    /**
     * Returns the absolute path of the saved file on success, or error 3007 if the temp file can't
     * be created, 3008 if the rename fails, 3011 if the file can't be opened and 3010 for other
     * I/O errors while copying.
     */
    private SubtitleResult<String> saveStreamToFile(InputStream input,String path) {
        // Bytes go to path plus ".tmp" first so the target is replaced only after the whole stream
        // has been copied; for path /a/b.srt the temp file is /a/b.srt.tmp.
        File file = new File(path + ".tmp");
        SubtitleResult<String> subtitleResult;
        if (this.loader.createFile(file)) {
            BufferedOutputStream bfos = null;
            try {
                bfos = new BufferedOutputStream(new FileOutputStream(file, true));
                // Copies in 1024-byte chunks until read returns -1; a read may fill fewer bytes,
                // so only bytesum bytes of each chunk are written.
                byte[] buffer = new byte[1024];
                while (true) {
                    int bytesum = input.read(buffer);
                    if (bytesum == -1) {
                        break;
                    }
                    bfos.write(buffer, 0, bytesum);
                }
                bfos.flush();
                // Both streams are closed before the rename so the bytes are flushed to disk and
                // the file is released before it is moved.
                if (input != null) {
                    try {
                        input.close();
                    } catch (IOException e) {
                        Logger.logException("SubtitleDownloader", "close input stream, IOException",e);
                    }
                }
                if (bfos != null) {
                    try {
                        bfos.close();
                    } catch (IOException e) {
                        Logger.logException("SubtitleDownloader", "close output stream, IOException",e);
                    }
                }
                File dest = new File(path);
                // An existing target is removed first because File.renameTo can fail when the
                // destination already exists on some platforms.
                if(dest.exists()){
                    dest.delete();
                }
                if(file.renameTo(dest)){
                    return SubtitleResult.success(dest.getAbsolutePath());
                } else{
                    return this.loader.createErrorResult(3008,"rename subtitle fail");
                }
            } catch (FileNotFoundException e2) {
                // This handler must stay ahead of the IOException one, since FileNotFoundException
                // is a subclass and would otherwise be caught there.
                Logger.logException("SubtitleDownloader", "save stream to file, FileNotFoundException",e2);
                subtitleResult = this.loader.createErrorResult(3011,"save stream to file, FileNotFoundException");
                if (input != null) {
                    try {
                        input.close();
                    } catch (IOException e) {
                        Logger.logException("SubtitleDownloader", "close input stream, IOException",e);
                    }
                }
                if (bfos != null) {
                    try {
                        bfos.close();
                    } catch (IOException e) {
                        Logger.logException("SubtitleDownloader", "close output stream, IOException",e);
                    }
                }
            } catch (IOException e3) {
                Logger.logException("SubtitleDownloader", "save stream to file, IOException",e3);
                subtitleResult = this.loader.createErrorResult(3010,"save stream to file, IOException");
                if (input != null) {
                    try {
                        input.close();
                    } catch (IOException e) {
                        Logger.logException("SubtitleDownloader", "close input stream, IOException",e);
                    }
                }
                if (bfos != null) {
                    try {
                        bfos.close();
                    } catch (IOException e) {
                        Logger.logException("SubtitleDownloader", "close output stream, IOException",e);
                    }
                }
            } catch (Throwable th) {
                // Any other throwable still closes both streams and is then rethrown unchanged, so
                // no error result is produced for it.
                if (input != null) {
                    try {
                        input.close();
                    } catch (IOException e) {
                        Logger.logException("SubtitleDownloader", "close input stream, IOException",e);
                    }
                }
                if (bfos != null) {
                    try {
                        bfos.close();
                    } catch (IOException e) {
                        Logger.logException("SubtitleDownloader", "close output stream, IOException",e);
                    }
                }
                throw th;
            }
        } else {
            subtitleResult = this.loader.createErrorResult(3007,"create tmp subtitle fail");
        }
        return subtitleResult;
    }

    /**
     * Runs on the AsyncTask worker thread; the connection waits up to 30 s to connect and 15 s
     * between reads.
     */
    protected SubtitleResult<String> doInBackground(Void... request) {
        HttpURLConnection conn = null;
        SubtitleResult<String> ret = null;
        try {
            URL url = new URL(this.url);
            conn = (HttpURLConnection) url.openConnection();
            conn.setDoInput(true);
            conn.setDefaultUseCaches(false);
            conn.setReadTimeout(15000);
            conn.setConnectTimeout(30000);
            conn.setRequestMethod("GET");
            conn.connect();
            int responseCode = conn.getResponseCode();
            // Only 200 counts as success; any other status, such as 404, yields error 3014 with
            // the code in its message.
            if (responseCode == 200) {
                ret = saveStreamToFile(conn.getInputStream(), this.savePath);
            } else {
                String errMsg = "down subtitle task, response error, code: " + responseCode;
                Logger.log("SubtitleDownloader", errMsg);
                ret = this.loader.createErrorResult(3014,errMsg);
            }
            return ret;
        } catch (MalformedURLException e) {
            // A malformed URL maps to 3009, while connection or read failures map to 3010, the
            // same code saveStreamToFile uses for copy errors.
            Logger.logException("SubtitleDownloader","MalformedURLException: " , e);
            ret = this.loader.createErrorResult(3009, "down subtitle, MalformedURLException");
            return ret;
        } catch (IOException e2) {
            Logger.logException("SubtitleDownloader","IOException: " , e2);
            ret = this.loader.createErrorResult(3010,"down subtitle, IOException");
            return ret;
        } finally {
            // Runs after saveStreamToFile has finished with the stream and on every error path;
            // conn is still null if the URL could not be parsed.
            if(conn != null){
                conn.disconnect();
            }

        }
    }

    /**
     * If the loader has no listener the result is dropped without notice.
     */
    protected void deliverResult(SubtitleResult<String> result) {
        if (this.loader.listener != null) {
            this.loader.listener.onLoadFinished(result);
        }
    }

    /**
     * Called on the main thread with the value returned by doInBackground.
     */
    @Override
    protected void onPostExecute(SubtitleResult<String> result) {
        deliverResult(result);
    }
}
