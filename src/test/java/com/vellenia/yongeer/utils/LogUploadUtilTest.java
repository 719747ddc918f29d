/*
 * Checks under Robolectric that a log line added with the force flag reaches the in-memory
 * backend's crash logs with a leading time stamp. The test then checks that the stamp falls
 * between two clock reads taken around the call.
 */
package com.vellenia.yongeer.utils;

import static com.vellenia.context.TestApplication.await;
import static org.junit.Assert.assertFalse;


import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.time.LocalTime;
import java.time.temporal.ChronoUnit;
import java.util.Map;

import backend.Backend;

@RunWith(RobolectricTestRunner.class)
public class LogUploadUtilTest {

    @Test
    public void aForcedLogReachesTheBackendStampedToTheMillisecond() {
        // setLength(0) empties the shared static buffer in place, so this test's line is the only
        // one sent.
        LogUploadUtil.sb.setLength(0); // lines left by earlier tests in this JVM would lead the upload
        // This read is truncated to milliseconds because the stamp has no finer part. An
        // untruncated lower bound could fall after a stamp taken in the same millisecond and fail
        // the test.
        LocalTime before = LocalTime.now().truncatedTo(ChronoUnit.MILLIS);
        LogUploadUtil.addLog("connect failed", true);
        LocalTime after = LocalTime.now();

        // The upload ends asynchronously, so the test polls the latest toast before it reads the
        // backend.
        await(() -> "日志上传成功".equals(ShadowToast.getTextOfLatestToast()));
        String content = Backend.get().crashLogs.stream().map(log -> log.get("content"))
                .filter(log -> log.endsWith(" connect failed\r\n")).findFirst().get();
        // The first 12 characters parse as HH:mm:ss.SSS, for example "09:41:07.123".
        LocalTime stamp = LocalTime.parse(content.substring(0, 12));
        assertFalse(stamp + " before " + before, stamp.isBefore(before));
        assertFalse(stamp + " after " + after, stamp.isAfter(after));
    }
}
