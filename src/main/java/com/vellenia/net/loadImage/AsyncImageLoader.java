/*
 * Loads bitmaps from a local file, an in-memory cache or a download on a shared three-thread pool,
 * and hands each result to callbacks. A request is resolved to an absolute URL and checked against
 * a static set of in-flight downloads. Callbacks are grouped by the caller's original fileUrl. A
 * worker thread fetches through the shared LoaderImpl, then a main-looper handler delivers the
 * bitmap and clears the in-flight mark.
 */
package com.vellenia.net.loadImage;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.vellenia.net.LocationData;

import java.lang.ref.SoftReference;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public final class AsyncImageLoader {

    /**
     * Static, so every loader submits to one pool; startThreadPoolIfNecessary recreates it with
     * three threads once it is null, shut down or terminated.
     */
    private static ExecutorService sExecutorService;
    private Handler handler;
    static AsyncImageLoader asyncImageLoader;
    /**
     * Keys are resolved request URLs, not the fileUrl callers pass; an entry lives from submission
     * until the main-thread delivery removes it.
     */
    private static HashSet<String> sDownloadingSet = new HashSet<>();
    private static Map<String, SoftReference<Bitmap>> sImageCache = new HashMap<String, SoftReference<Bitmap>>();
    /**
     * Built over sImageCache, so memory lookups and downloads share one soft-reference map.
     */
    private static LoaderImpl impl = new LoaderImpl(sImageCache);
    /**
     * Callbacks are not removed after delivery, so each later result for the same fileUrl reaches
     * them again until removeCallback drops them.
     */
    private Map<String, Set<ImageCallback>> urlCallbackMap = new HashMap<String, Set<ImageCallback>>();



    /**
     * 创建单例
     *
     * @param context
     * @return
     */
    public static AsyncImageLoader getInstance(Context context) {
        // Lazy creation with no lock; only the first context is used, and its cache directory
        // becomes the file cache path.
        if (asyncImageLoader == null) {
            asyncImageLoader = new AsyncImageLoader(context);
        }
        return asyncImageLoader;
    }

    private AsyncImageLoader(Context context) {
        this.handler = new Handler(Looper.getMainLooper());
        startThreadPoolIfNecessary();
        setCachedDir(context.getCacheDir().getAbsolutePath());
    }

    public void setCache2File(boolean flag) {
        impl.setCache2File(flag);
    }

    public void setCachedDir(String cachedDir) {
        impl.setCachedDir(cachedDir);
    }

    public static void startThreadPoolIfNecessary() {
        if (sExecutorService == null || sExecutorService.isShutdown()
                || sExecutorService.isTerminated()) {
            sExecutorService = Executors.newFixedThreadPool(3);
        }
    }

    public void downloadImage(String fileUrl, final ImageCallback callback) {
        downloadImage(fileUrl, true, callback);
    }

    public void removeCallback(String fileUrl, ImageCallback callback) {
        Set<ImageCallback> sets = urlCallbackMap.get(fileUrl);
        if (sets != null) {
            sets.remove(callback);
        }
    }

    public void downloadImage(final String fileUrl, final boolean cache2Memory,
                              final ImageCallback callback) {
        if (fileUrl == null)
            return;
        Set<ImageCallback> sets = urlCallbackMap.get(fileUrl);
        if (sets == null) {
            sets = new HashSet<AsyncImageLoader.ImageCallback>();
            urlCallbackMap.put(fileUrl, sets);
        }
        // Registered before any early return, so a request for the same fileUrl that is already
        // downloading still gets that download's result. A null callback (preLoadNextImage) is
        // not kept.
        if (callback != null) {
            sets.add(callback);
        }

        // Paths under /data/user are decoded here on the calling thread, skipping the cache and
        // in-flight checks; BitmapFactory returns null for an unreadable file, and that null is
        // still delivered.
        if(fileUrl.startsWith("/data/user")){//直接本地地址加载
            final Bitmap bitmap = BitmapFactory.decodeFile(fileUrl);
            handler.post(new Runnable() {
                @Override
                public void run() {
                    Set<ImageCallback> st = urlCallbackMap.get(fileUrl);
                    if (st != null) {
                        for (ImageCallback icb : st) {
                            icb.onImageLoaded(bitmap, fileUrl);
                        }
                    }
                }
            });
            return;
        }
        //不是网络地址，则添加网络地址前缀
        String imageUrl = fileUrl;
        if(!fileUrl.toLowerCase().startsWith("http")){
            imageUrl = LocationData.getFILE_BASE_URL() + fileUrl;
        }

        if (sDownloadingSet.contains(imageUrl)) {
            Log.i("AsyncImageLoader", "###该图片正在下载，不能重复下载！");
            return;
        }

        final Bitmap bitmap = impl.getBitmapFromMemory(imageUrl);
        if (bitmap == null) {
            sDownloadingSet.add(imageUrl);
            final String url = imageUrl;
            sExecutorService.submit(new Runnable() {
                @Override
                public void run() {
                    final Bitmap bitmap = impl.getBitmapFromUrl(url, cache2Memory);
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            // Looked up by the original fileUrl, which is also what callbacks
                            // receive, even though the download used the prefixed url.
                            Set<ImageCallback> sets = urlCallbackMap.get(fileUrl);
                            if (sets != null) {
                                for (ImageCallback callback : sets) {
                                    callback.onImageLoaded(bitmap, fileUrl);
                                }
                            }
                            // Cleared only after delivery, so a request arriving before this runs
                            // returns early and just waits on its registered callback.
                            sDownloadingSet.remove(url);
                        }
                    });

                }
            });
        } else {
            // Cache hit: delivered synchronously on the calling thread, not posted, to every
            // callback registered for this fileUrl.
            sets = urlCallbackMap.get(fileUrl);
            if (sets != null) {
                for (ImageCallback icb : sets) {
                    icb.onImageLoaded(bitmap, fileUrl);
                }
            }
        }
    }

    public void downloadImagePortrait(String fileUrl, final boolean cache2Memory,
                                      final ImageCallback callback) {

        // The url is used as given, with no null check, prefixing or callback registry, and only
        // this call's callback is told. It shares sDownloadingSet with downloadImage, so a
        // duplicate from either method returns here and this callback is never called.
        if (sDownloadingSet.contains(fileUrl)) {
            Log.i("AsyncImageLoader", "###该图片正在下载，不能重复下载！");
            return;
        }

        final Bitmap bitmap = impl.getBitmapFromMemory(fileUrl);
        if (bitmap == null) {
            sDownloadingSet.add(fileUrl);
            final String url = fileUrl;
            sExecutorService.submit(new Runnable() {
                @Override
                public void run() {
                    final Bitmap bitmap = impl.getBitmapFromUrl(url, cache2Memory);
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            if (callback != null) {
                                callback.onImageLoaded(bitmap, url);
                            }
                            sDownloadingSet.remove(url);
                        }
                    });
                }
            });
        } else {
            if (callback != null) {
                callback.onImageLoaded(bitmap, fileUrl);
            }
        }
    }

    public void preLoadNextImage(String fileUrl) {
        // A null callback only runs the normal fetch path; callbacks already registered for
        // fileUrl are still notified.
        downloadImage(fileUrl, null);
    }

    public interface ImageCallback {
        void onImageLoaded(Bitmap imageBitmap, String fileUrl);
    }

}
