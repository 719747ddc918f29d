/*
 * Checks how SjtyWebView turns each page type into an address: an HTML page under WEB_VIEW_URL, or
 * TIPS_WEB_VIEW_URL for tips. It checks that PDFs open in the pdfjs viewer page, and that
 * BaseWebviewActivity shows the requested page and title, closes on back, and closes with a
 * message for a type it doesn't handle. loaded waits on the shadow's last loaded URL because the
 * load can happen after setType returns, and fetch confirms the server really serves each address.
 */
package com.vellenia.ui;

import static com.vellenia.context.TestApplication.await;
import static com.vellenia.net.api.NetDateFileTest.fetch;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.widget.TextView;

import com.vellenia.context.activity.BaseWebviewActivity;
import com.vellenia.net.LocationData;
import com.vellenia.net.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.nio.charset.StandardCharsets;

import backend.Backend;

@RunWith(RobolectricTestRunner.class)
public class SjtyWebViewTest {
    private final Application app = RuntimeEnvironment.getApplication();

    /** A web screen on the library's own layout. */
    public static class WebActivity extends BaseWebviewActivity {
        {
            // Set in an instance initializer, so it is already true when the activity's lifecycle
            // calls begin.
            useDefaultLayout = true;
        }
    }

    private static String loaded(SjtyWebView view) {
        await(() -> shadowOf(view).getLastLoadedUrl() != null);
        return shadowOf(view).getLastLoadedUrl();
    }

    @Test
    public void everyPageTypeLoadsAPageTheServerServes() throws Exception {
        // pages and types are parallel arrays. The null entry marks the tips type, whose address
        // is TIPS_WEB_VIEW_URL rather than a page name followed by ".html".
        String[] pages = {"protocol", "privacyPolicy", "procedures", null, "aboutUs", "qa"};
        int[] types = {SjtyWebView.WEB_TYPE_AGREEMENT, SjtyWebView.WEB_TYPE_PRIVACY_POLICY, SjtyWebView.WEB_TYPE_OPERATING_MANUAL,
                SjtyWebView.WEB_TYPE_TIPS, SjtyWebView.WEB_TYPE_ABOUT_US, SjtyWebView.WEB_TYPE_QA};
        for (int i = 0; i < types.length; i++) {
            SjtyWebView view = new SjtyWebView(app);
            view.setType(types[i]);
            String url = loaded(view);
            assertEquals(pages[i] == null ? LocationData.getTIPS_WEB_VIEW_URL() : LocationData.getWEB_VIEW_URL() + pages[i] + ".html", url);
            // fetch throws if the address isn't served, which fails the test.
            fetch(url); // the page is served
        }
    }

    @Test
    public void aPdfOpensInTheServersViewer() throws Exception {
        // The body is only a PDF header, because just the viewer address is checked.
        Backend.get().files.put("webFile/file/manual.pdf", "%PDF-1.4".getBytes(StandardCharsets.US_ASCII));
        String pdf = LocationData.getFILE_BASE_URL() + "manual.pdf";
        SjtyWebView view = new SjtyWebView(app);
        view.loadUrl(pdf);
        String url = loaded(view);
        // The expected address is the viewer page followed by "?file=" and the PDF's full URL as
        // it is.
        assertEquals(LocationData.getWEB_VIEW_URL() + "pdfjs/web/viewer.html?file=" + pdf, url);
        fetch(url); // the viewer page is served
    }

    @Test
    public void theWebScreenShowsThePageTypeAndClosesOnBack() {
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        // goWebAvtivity only starts an intent; the test takes that intent and builds the screen
        // from it itself.
        BaseWebviewActivity.goWebAvtivity(from, SjtyWebView.WEB_TYPE_PRIVACY_POLICY, null, "Privacy", WebActivity.class);
        Intent started = shadowOf(from).getNextStartedActivity();
        WebActivity screen = Robolectric.buildActivity(WebActivity.class, started).setup().get();

        assertEquals(LocationData.getWEB_VIEW_URL() + "privacyPolicy.html", loaded(screen.findViewById(R.id.webview)));
        assertEquals("Privacy", ((TextView) screen.findViewById(R.id.title_tv)).getText().toString());
        screen.findViewById(R.id.left_im).performClick();
        assertTrue(screen.isFinishing());
    }

    @Test
    public void anUnknownPageTypeClosesTheWebScreenWithAMessage() {
        // A web_type value the screen doesn't handle, so it shows loading_fail and finishes during
        // setup.
        Intent intent = new Intent(app, WebActivity.class).putExtra("web_type", 5);
        WebActivity screen = Robolectric.buildActivity(WebActivity.class, intent).setup().get();
        assertEquals(app.getString(R.string.loading_fail), ShadowToast.getTextOfLatestToast());
        assertTrue(screen.isFinishing());
    }
}
