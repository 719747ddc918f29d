/*
 * Checks WXAPIUtil against the WeChatApp fake. Without WeChat installed, a login click returns
 * false and shows the no_weichat toast. Once it is installed, the login request and a web-page
 * share both reach WeChat, and the test checks their Bundles for the auth scope, the page URL and
 * the title. It runs on TestApplication.
 */
package com.vellenia.tripartite.wechat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.os.Bundle;

import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.vellenia.context.TestApplication;
import com.vellenia.net.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import wechat.WeChatApp;

@RunWith(RobolectricTestRunner.class)
@Config(application = TestApplication.class)
public class WXAPIUtilTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void loginAndShareRequestsReachWeChatOnceItIsInstalled() {
        assertFalse(WXAPIUtil.viewWXLoginClick());
        assertEquals(app.getString(R.string.no_weichat), ShadowToast.getTextOfLatestToast());

        WeChatApp.install();
        // Takes any requests already recorded, so the list read below holds just the two sent
        // next.
        WeChatApp.received();
        assertTrue(WXAPIUtil.viewWXLoginClick());
        assertTrue(WXAPIUtil.shareToWX("http://example.com/light", "Light", "A lamp", null, SendMessageToWX.Req.WXSceneSession));

        List<Bundle> received = WeChatApp.received();
        assertEquals(2, received.size());
        // The first Bundle is the login auth request, with the snsapi_userinfo scope; the second
        // is the share, carrying the page URL and title.
        assertEquals("weixin://sendreq?appid=wx_test_app", received.get(0).getString("_mmessage_content"));
        assertEquals("snsapi_userinfo", received.get(0).getString("_wxapi_sendauth_req_scope"));
        assertEquals("http://example.com/light", received.get(1).getString("_wxwebpageobject_webpageUrl"));
        assertEquals("Light", received.get(1).getString("_wxobject_title"));
    }
}
