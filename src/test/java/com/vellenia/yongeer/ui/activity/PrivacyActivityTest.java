/*
 * Checks that the two links in the consent dialog and the rows of the app-info popup open
 * PrivacyActivity on the right page, and that the popup shows the version. page() must follow a
 * tap that started PrivacyActivity. It builds that screen from the pending intent, waits for the
 * web view to load, presses back, and returns the URL with the LocationData base cut off. popupRow
 * opens the popup again on each call.
 */
package com.vellenia.yongeer.ui.activity;

import static com.vellenia.context.TestApplication.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.TextView;

import com.vellenia.net.LocationData;
import com.vellenia.ui.SjtyWebView;
import com.vellenia.yongeer.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** The consent links and the app-info rows open the pages the backend keeps. */
@RunWith(RobolectricTestRunner.class)
public class PrivacyActivityTest {
    private MainActivity main;

    /** Opens what the home screen started and gives the page it loads; back closes it. */
    private String page() {
        // getNextStartedActivity removes the intent it returns, so each call to page needs a tap
        // of its own first.
        PrivacyActivity screen = Robolectric.buildActivity(PrivacyActivity.class,
                shadowOf(main).getNextStartedActivity()).setup().get();
        SjtyWebView web = screen.findViewById(R.id.web_view);
        await(() -> shadowOf(web).getLastLoadedUrl() != null);
        screen.findViewById(R.id.create_group_back).performClick();
        assertTrue(screen.isFinishing());
        // Cutting off the base length leaves only the page name, so base plus "protocol.html"
        // gives "protocol.html".
        return shadowOf(web).getLastLoadedUrl().substring(LocationData.getWEB_VIEW_URL().length());
    }

    private View popupRow(int id) {
        main.findViewById(R.id.app_info).performClick();
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(id);
    }

    @Test
    public void consentLinksAndAppInfoRowsOpenTheirPages() {
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The consent dialog stays up while each page opens and closes, so both links are tried
        // before okBt dismisses it.
        ShadowDialog.getLatestDialog().findViewById(com.vellenia.util.R.id.view4).performClick();
        assertEquals("protocol.html", page());
        ShadowDialog.getLatestDialog().findViewById(com.vellenia.util.R.id.view5).performClick();
        assertEquals("privacyPolicy.html", page());
        ShadowDialog.getLatestDialog().findViewById(com.vellenia.util.R.id.okBt).performClick();

        popupRow(R.id.ll_privacy_policy).performClick();
        assertEquals("privacyPolicy.html", page());
        popupRow(R.id.ll_feedback).performClick();
        assertEquals("aboutUs.html", page());
        assertEquals("1.0.0", ((TextView) popupRow(R.id.tv_version)).getText().toString());
    }
}
