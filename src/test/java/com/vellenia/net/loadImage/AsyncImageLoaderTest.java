/*
 * Checks AsyncImageLoader's caching against PNGs served by Backend. An image is downloaded and
 * decoded once, a second request for the same path gets the very same Bitmap with no further
 * backend call, and an image asked to preload still reaches the downloadImage callback that
 * follows it.
 */
package com.vellenia.net.loadImage;

import static com.vellenia.context.TestApplication.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import android.app.Application;
import android.graphics.Bitmap;


import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.List;

import backend.Backend;

@RunWith(RobolectricTestRunner.class)
public class AsyncImageLoaderTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void anImageIsDownloadedOnceThenServedFromMemory() {
        Backend backend = Backend.get();
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        // A 40×30 bitmap encoded as PNG, a lossless format, so the decoded size checked below has
        // to match it exactly.
        Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, png);
        backend.files.put("webFile/file/img/lamp.png", png.toByteArray());
        AsyncImageLoader loader = AsyncImageLoader.getInstance(app);

        List<Bitmap> loaded = new ArrayList<>();
        loader.downloadImage("img/lamp.png", (bitmap, url) -> loaded.add(bitmap));
        await(() -> !loaded.isEmpty());
        assertEquals(40, loaded.get(0).getWidth());
        assertEquals(30, loaded.get(0).getHeight());

        // Counts the fetches of this file made so far; the second request must not add to the
        // count.
        long calls = backend.calls.stream().filter(call -> call.path.endsWith("lamp.png")).count();
        List<Bitmap> again = new ArrayList<>();
        // No await follows, so the cached Bitmap has to reach the callback before downloadImage
        // returns, and assertSame proves it is the same object.
        loader.downloadImage("img/lamp.png", (bitmap, url) -> again.add(bitmap));
        assertSame(loaded.get(0), again.get(0));
        assertEquals(calls, backend.calls.stream().filter(call -> call.path.endsWith("lamp.png")).count());
    }

    @Test
    public void aPreloadedImageReachesTheCallbackThatAsksForItNext() {
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        Bitmap.createBitmap(20, 10, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, png);
        Backend.get().files.put("webFile/file/img/next.png", png.toByteArray());
        AsyncImageLoader loader = AsyncImageLoader.getInstance(app);

        loader.preLoadNextImage("img/next.png");
        List<Bitmap> loaded = new ArrayList<>();
        // downloadImage is called while the preload may still be running; the test only needs the
        // callback to receive the 20-pixel-wide image.
        loader.downloadImage("img/next.png", (bitmap, url) -> loaded.add(bitmap));
        await(() -> !loaded.isEmpty());
        assertEquals(20, loaded.get(0).getWidth());
    }
}
