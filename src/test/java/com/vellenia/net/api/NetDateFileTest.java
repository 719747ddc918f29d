/*
 * Uploads files through NetDateFile's two paths, a backend file upload and an OSS put signed with
 * an STS token, and checks that each returned address serves back exactly the bytes written. It
 * also checks that a missing or empty token ends the upload with an error. file writes small UTF-8
 * files into the cache directory, and fetch reads a URL's body directly; SjtyWebViewTest reuses
 * fetch.
 */
package com.vellenia.net.api;

import static com.vellenia.context.TestApplication.await;
import static org.junit.Assert.assertEquals;

import android.app.Application;

import com.google.gson.JsonElement;
import com.vellenia.net.LocationData;
import com.vellenia.net.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.LinkedHashMap;

import backend.Backend;

@RunWith(RobolectricTestRunner.class)
public class NetDateFileTest {
    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * Files.write replaces any earlier file of the same name, so tests can reuse names like
     * "log.txt".
     */
    private File file(String name, String content) throws Exception {
        File file = new File(app.getCacheDir(), name);
        Files.write(file.toPath(), content.getBytes(StandardCharsets.UTF_8));
        return file;
    }

    /** The body at the address, as a browser would fetch it. */
    public static String fetch(String url) throws Exception {
        // try-with-resources closes the stream even if reading fails; the whole body is decoded as
        // UTF-8.
        try (InputStream in = new URL(url).openStream()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }

    @Test
    public void anUploadedFileIsServedAtTheAddressReturned() throws Exception {
        String[] path = new String[1];
        new NetDateFile().add(file("photo.jpg", "jpeg bytes"), new NetDataAuthTest.Got<JsonElement>() {
            @Override
            public void requestSuccessBack(JsonElement json) {
                // This upload's success value is a path relative to FILE_BASE_URL, so the test
                // joins the two before fetching.
                path[0] = json.getAsString();
            }
        });
        await(() -> path[0] != null);
        assertEquals("jpeg bytes", fetch(LocationData.getFILE_BASE_URL() + path[0]));
    }

    @Test
    public void aFilePutToOssWithAnStsTokenIsServedAtTheAddressReturned() throws Exception {
        String[] url = new String[1];
        // Here success gives a full URL, which is fetched as it is.
        new NetDateFile().uploadAliOSS(app, file("log.txt", "log lines").getPath(), "feedback/42", new NetDataAuthTest.Got<String>() {
            @Override
            public void requestSuccessBack(String json) {
                url[0] = json;
            }
        });
        await(() -> url[0] != null);
        assertEquals("log lines", fetch(url[0]));
    }

    /** Uploads with a token fetched afresh from apiPath and tells which callback got what. */
    private String uploadWithTokenFrom(String apiPath) throws Exception {
        // Clears the static token cache so this upload has to ask apiPath for a token and can't
        // reuse one left by an earlier upload.
        ReflectionHelpers.setStaticField(NetDateFile.class, "aliyunToken", null);
        NetDataAuthTest.Got<String> got = new NetDataAuthTest.Got<>();
        new NetDateFile().uploadAliOSS(app, apiPath, file("log.txt", "log lines").getPath(), "feedback/42", got);
        await(() -> got.what != null);
        return got.what;
    }

    @Test
    public void anUnusableTokenEndsTheUploadWithAnError() throws Exception {
        // A null token is refused with the net_failed_204 message.
        Backend.get().route("POST", "sjtyApi/app/test/noToken", call -> Backend.Reply.ok(null));
        assertEquals("error " + app.getString(R.string.net_failed_204), uploadWithTokenFrom("sjtyApi/app/test/noToken"));

        // a token without its keys: the OSS client cannot be set up
        Backend.get().route("POST", "sjtyApi/app/test/emptyToken", call -> Backend.Reply.ok(new LinkedHashMap<>()));
        assertEquals("error " + app.getString(R.string.net_failed_204), uploadWithTokenFrom("sjtyApi/app/test/emptyToken"));
    }
}
