/*
 * Loads bitmaps by URL in three tiers: a soft-reference map, an optional file per URL, then an
 * HTTP download through one static client. getBitmapFromMemory only looks in the map;
 * getBitmapFromUrl does the file and network work and fills the map. Both lock on the map, which
 * the caller supplies and may share with others. The file tier needs both setCache2File(true) and
 * a cachedDir.
 */
package com.vellenia.net.loadImage;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.ref.SoftReference;
import java.nio.file.Files;
import java.util.Map;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * AsyncImageLoader 的加载：内存缓存（软引用，按 URL），可选的文件缓存（cachedDir 下，按 URL 的 hash 命名），
 * 再从网络下载。getBitmapFromUrl 是阻塞的，在线程池中调用
 */
public class LoaderImpl {
    private static final String TAG = "LoaderImpl";
    /**
     * Static, so every LoaderImpl shares one client and its connection pool; it uses default
     * settings, without OkhttpUtil's SSL setup or session cookie.
     */
    private static final OkHttpClient client = new OkHttpClient();
    /**
     * Guarded by synchronizing on the map itself; any other code that uses the same map must lock
     * on the same object.
     */
    private final Map<String, SoftReference<Bitmap>> imageCache;
    private boolean cache2File = false;
    private String cachedDir;

    public LoaderImpl(Map<String, SoftReference<Bitmap>> imageCache) {
        this.imageCache = imageCache;
    }

    public void setCache2File(boolean flag) {
        cache2File = flag;
    }

    public void setCachedDir(String cachedDir) {
        this.cachedDir = cachedDir;
    }

    public Bitmap getBitmapFromMemory(String url) {
        synchronized (imageCache) {
            SoftReference<Bitmap> reference = imageCache.get(url);
            // The garbage collector can clear a soft reference, so a key that is present may still
            // yield null.
            return reference == null ? null : reference.get();
        }
    }

    /**
     * @return 下载或解码失败时为 null
     */
    public Bitmap getBitmapFromUrl(String url, boolean cache2Memory) {
        try {
            // Names the file after the hex hash of the URL text, so a hash of 255 gives "img_ff";
            // with no cachedDir, no file is read or written.
            File file = cachedDir == null ? null : new File(cachedDir, "img_" + Integer.toHexString(url.hashCode()));
            byte[] bytes;
            // The file is read only while file caching is on; with caching off, the network is
            // always used, even if the file exists.
            if (cache2File && file != null && file.exists()) {
                bytes = Files.readAllBytes(file.toPath());
            } else {
                try (Response response = client.newCall(new Request.Builder().url(url).build()).execute()) {
                    if (!response.isSuccessful()) {
                        Log.e(TAG, url + " : " + response.code());
                        return null;
                    }
                    // The whole body is read into memory, so the same bytes can be both decoded
                    // and written to the file.
                    bytes = response.body().bytes();
                }
                // The file is written after a successful response and before decoding.
                if (cache2File && file != null) {
                    try (FileOutputStream out = new FileOutputStream(file)) {
                        out.write(bytes);
                    }
                }
            }
            Bitmap bitmap = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
            // Only successful decodes are kept in memory, and only when the caller asks for it; a
            // URL that failed is fetched again on the next call.
            if (bitmap != null && cache2Memory) {
                synchronized (imageCache) {
                    imageCache.put(url, new SoftReference<>(bitmap));
                }
            }
            return bitmap;
        } catch (Exception e) {
            // Any I/O, HTTP-client or decoding exception ends in null, the same result as a
            // non-2xx status.
            Log.e(TAG, url, e);
            return null;
        }
    }
}
