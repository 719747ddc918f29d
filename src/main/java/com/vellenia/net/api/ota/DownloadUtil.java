/*
 * Streams a file from a URL over HTTP into a directory and reports progress, completion or failure
 * through OnDownloadListener. A lazily created shared instance holds one OkHttpClient. download
 * enqueues the request and returns at once, so every listener call happens later on an OkHttp
 * background thread. The saved file holds the bytes from OtaFileUtil.getObscure() followed by the
 * response body. The target name is checked to stay inside the target directory before anything is
 * written.
 */
package com.vellenia.net.api.ota;

import android.util.Log;

import com.vellenia.util.OtaFileUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class DownloadUtil {
    private static final String TAG = "DownloadUtil";
    private static DownloadUtil downloadUtil;
    private final OkHttpClient okHttpClient;

    /**
     * Returns the shared instance, creating it on the first call; later calls reuse its client.
     */
    public static DownloadUtil get() {
        if (downloadUtil == null) {
            downloadUtil = new DownloadUtil();
        }
        return downloadUtil;
    }

    /**
     * Package-private, so code outside this package reaches the class only through get().
     */
    DownloadUtil() {
        okHttpClient = new OkHttpClient();
    }
    public void download(final String url, final String destFileDir, final String destFileName, final OnDownloadListener listener) {
        Request request = new Request.Builder().url(url).build();
        okHttpClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // Connection errors, timeouts and cancellation arrive here and are handed to the
                // listener unchanged.
                listener.onDownloadFailed(e);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // A status outside 200 to 299 counts as failure; the body is closed and no
                // directory or file is created.
                if (!response.isSuccessful()) {
                    Log.e(TAG, url + " Server error: " + response.code());
                    response.close();
                    listener.onDownloadFailed(new Exception("server error code:" + response.code()));
                    return;
                }

                InputStream is = null;
                byte[] buf = new byte[2048];
                int len = 0;
                FileOutputStream fos = null;
                // 储存下载文件的目录
                File dir = new File(destFileDir);
                if (!dir.exists()){
                    dir.mkdirs();
                }
                File destFile = new File(dir, destFileName);
                // Rejects names such as "../x" that resolve outside dir, so nothing is written
                // beyond it.
                if (!isInsideDir(dir, destFile)) {
                    Log.e(TAG, url + " invalid file name: " + destFileName);
                    response.close();
                    listener.onDownloadFailed(new Exception("invalid file name: " + destFileName));
                    return;
                }
                try {
                    is = response.body().byteStream();
                    long total = response.body().contentLength();
                    Log.e(TAG, "===onResponse: " + total);
                    fos = new FileOutputStream(destFile);
                    long sum = 0;
                    // The saved file starts with the obscure header, followed by the downloaded content
                    byte[] obscures = OtaFileUtil.getObscure();
                    fos.write(obscures, 0, obscures.length);
                    while ((len = is.read(buf)) != -1) {
                        fos.write(buf, 0, len);
                        sum += len;
                        // Percent of body bytes read, not counting the header; float math avoids
                        // integer division, e.g. 1024 of 4096 bytes gives 0.25 * 100 = 25.
                        int progress = (int) (sum * 1.0f / total * 100);
                        // 下载中
                        listener.onDownloading(progress);
                    }
                    // Success is reported before the streams are closed in the finally block.
                    fos.flush();
                    // 下载完成
                    listener.onDownloadSuccess(destFile);
                } catch (Exception e) {
                    Log.e(TAG, "===onResponse: " + e);
                    listener.onDownloadFailed(e);
                } finally {
                    // Close errors are only printed; the result already given to the listener
                    // stands.
                    try {
                        if (is != null)
                            is.close();
                        if (fos != null)
                            fos.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
        });
    }

    /**
     * Canonical paths resolve ".", ".." and symlinks. Appending the separator stops a sibling such
     * as "/a/cache2" from matching "/a/cache", and a failed resolution counts as outside.
     */
    private static boolean isInsideDir(File dir, File file) {
        try {
            String base = dir.getCanonicalPath();
            String path = file.getCanonicalPath();
            return path.startsWith(base.endsWith(File.separator) ? base : base + File.separator);
        } catch (IOException e) {
            return false;
        }
    }

    /**
     * Callbacks run on OkHttp's background thread; progress is a whole percentage.
     */
    public interface OnDownloadListener {
        /**
         * 下载成功
         */
        void onDownloadSuccess(File file);
        /**
         * 下载进度
         */
        void onDownloading(int progress);
        /**
         * 下载失败
         */
        void onDownloadFailed(Exception e);
    }
}
