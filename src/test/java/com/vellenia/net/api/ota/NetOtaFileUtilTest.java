/*
 * Seeds the Backend's OTA fake with two factory entries and three firmware versions of one product
 * sub, then calls getOtaInfoWithFile for that sub. The download it starts is expected to pick the
 * highest-numbered released version, report progress ending at 100, leave bleUuid null for an
 * unparsable value, and write the file to the cache directory. The backInfo and onFailed callbacks
 * throw AssertionError, so reaching either one is treated as an error rather than passing
 * silently.
 */
package com.vellenia.net.api.ota;

import static com.vellenia.context.TestApplication.await;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.vellenia.net.bean.OtaFactory;
import com.vellenia.util.OtaFileUtil;
import com.vellenia.yongeer.constant.Constant;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.file.Files;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

import backend.Backend;

@RunWith(RobolectricTestRunner.class)
public class NetOtaFileUtilTest {
    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * Builds one version entry. For no 3 this gives versionName "1.3" and the file
     * "ota/yt2_3.bin"; prod marks whether the version is released.
     */
    private static Map<String, Object> version(int no, boolean prod) {
        return Map.of("productId", Constant.PRODUCT_ID, "productSub", "yt-2", "versionNo", no,
                "versionName", "1." + no, "fileName", "yt2_" + no + ".bin", "fileUrl", "ota/yt2_" + no + ".bin", "prod", prod);
    }

    @Test
    public void theNewestReleasedFirmwareOfTheProductSubIsDownloadedWithProgress() throws Exception {
        Backend backend = Backend.get();
        // The yt-1 entry belongs to another product sub, and the request for "yt-2" has to ignore
        // it.
        backend.ota.factories.add(Map.of("productId", Constant.PRODUCT_ID, "productSub", "yt-1", "type", 2, "bleName", "YT1", "factory", "bk"));
        // The bleUuid value can't be parsed as a UUID, and the result is expected to carry null
        // for it.
        backend.ota.factories.add(Map.of("productId", Constant.PRODUCT_ID, "productSub", "yt-2", "type", 2, "bleName", "YT2",
                "bleUuid", "not-a-uuid", "factory", "jl"));
        // Version 4 is newer but not released, so version 3 is the one expected.
        backend.ota.versions.addAll(List.of(version(2, true), version(3, true), version(4, false)));
        ByteArrayOutputStream firmware = new ByteArrayOutputStream();
        // write(int) keeps only the low 8 bits, so the 10,000 bytes cycle through 0 to 255. The
        // file is large enough that more than one progress report is expected.
        for (int i = 0; i < 10_000; i++) firmware.write(i);
        // Only version 3's file is served, at "webFile/file/" followed by its fileUrl.
        backend.files.put("webFile/file/ota/yt2_3.bin", firmware.toByteArray());

        List<Integer> progress = new CopyOnWriteArrayList<>();
        OtaFactory[] done = new OtaFactory[1];
        NetOtaFileUtil.getOtaInfoWithFile(app, null, "yt-2", true, "2", new NetOtaFileUtil.NetOtaCallBack() {
            @Override
            public void backInfo(OtaFactory ota) {
                throw new AssertionError("no data");
            }

            @Override
            public void onProgress(int percent) {
                progress.add(percent);
            }

            @Override
            public void onSuccess(OtaFactory ota) {
                done[0] = ota;
            }

            @Override
            public void onFailed(String msg, OtaFactory ota) {
                throw new AssertionError(msg);
            }
        });
        await(() -> done[0] != null);

        assertEquals("YT2", done[0].getBleName());
        assertNull(done[0].getBleUuid());
        assertEquals(Integer.valueOf(3), done[0].getVersionNo());
        assertTrue(progress.size() > 1 && progress.get(progress.size() - 1) == 100);
        // The saved file is expected to be the getObscure() bytes followed by the downloaded
        // firmware, byte for byte.
        ByteArrayOutputStream expected = new ByteArrayOutputStream();
        expected.write(OtaFileUtil.getObscure());
        expected.write(firmware.toByteArray());
        assertArrayEquals(expected.toByteArray(), Files.readAllBytes(new File(app.getCacheDir(), "yt2_3.bin").toPath()));
    }
}
