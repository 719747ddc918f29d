/*
 * Checks a feedback round trip through NetDataCommentary. A logged-in user speaks a commentary on
 * a ref id, page then lists it with a total of 1, and getUnRead counts it as one unread. It reuses
 * NetDataAuthTest's user, logIn and Got.
 */
package com.vellenia.net.api;

import static com.vellenia.context.TestApplication.await;
import static com.vellenia.net.api.NetDataAuthTest.logIn;
import static com.vellenia.net.api.NetDataAuthTest.user;
import static org.junit.Assert.assertEquals;

import com.google.gson.JsonElement;
import com.vellenia.net.bean.Commentary;
import com.vellenia.net.bean.Page;
import com.vellenia.net.bean.ReBean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class NetDataCommentaryTest {

    @Test
    public void feedbackSpokenIsListedAndCountedUnread() {
        user("dan@example.com", "pw");
        // The requests below are sent under the session that this login opens.
        logIn("dan@example.com", "pw");
        Commentary commentary = new Commentary();
        commentary.setRefId("light-7");
        commentary.setType("0");
        commentary.setContent("The fan is loud");
        NetDataAuthTest.Got<JsonElement> spoken = new NetDataAuthTest.Got<>();
        new NetDataCommentary().speak(commentary, spoken);
        await(() -> spoken.what != null);

        // Success is overridden to parse the page with ReBean.getPage and reduce it to "total
        // firstContent", so a single string comparison checks both the count and the stored text.
        NetDataAuthTest.Got<JsonElement> page = new NetDataAuthTest.Got<JsonElement>() {
            @Override
            public void requestSuccessBack(JsonElement json) {
                Page<Commentary> found = ReBean.getPage(json, Commentary.class);
                what = found.total + " " + found.list.get(0).getContent();
            }
        };
        // Asks for page 1 with 10 items for the same ref id the commentary was spoken on.
        new NetDataCommentary().page(1, 10, "light-7", null, 0, true, page);
        await(() -> page.what != null);
        assertEquals("1 The fan is loud", page.what);

        NetDataAuthTest.Got<JsonElement> unread = new NetDataAuthTest.Got<>();
        new NetDataCommentary().getUnRead(commentary, unread);
        await(() -> unread.what != null);
        // The one commentary just spoken is the only unread item, so the count is 1.
        assertEquals("success 1", unread.what);
    }
}
