/*
 * Drives NetDataAuth's password login, code login and registration, session check and contact
 * change against the Accounts store of the Backend fake. Users are seeded straight into that
 * store, and sent codes are read back from it. Got records which AbsRequestBack callback fired,
 * and with what, as one string. Each small helper sends one request and awaits that string, so
 * every test reads as a series of calls and the answers expected from them. logIn, user and Got
 * are reused by other test classes.
 */
package com.vellenia.net.api;

import static com.vellenia.context.TestApplication.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;

import com.google.gson.JsonElement;
import com.vellenia.net.AbsRequestBack;
import com.vellenia.net.R;
import com.vellenia.net.bean.ClientUserLoginVo;
import com.vellenia.yongeer.ui.activity.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import backend.Accounts;
import backend.Backend;

@RunWith(RobolectricTestRunner.class)
public class NetDataAuthTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private final Accounts accounts = Backend.get().accounts;

    /** Records which callback got what. */
    static class Got<T> extends AbsRequestBack<T> {
        String what;

        Got() {
            super(false);
        }

        @Override
        public void requestSuccessBack(T json) {
            what = "success " + json;
        }

        @Override
        public void requestErrorBack(String keys) {
            what = "error " + keys;
        }

        @Override
        public void requestReLoginBack() {
            // Records the callback first, then calls through so that the base class's own relogin
            // handling still runs.
            what = "relogin";
            super.requestReLoginBack();
        }
    }

    static String logIn(String contactKey, String password) {
        Got<String> login = new Got<>();
        new NetDataAuth().loginWithPwd(contactKey, password, login);
        await(() -> login.what != null);
        return login.what;
    }

    /**
     * Adds a user to the backend under its own id and returns it, so a test can later read fields
     * the backend changes on that object, such as contactKey after a contact change.
     */
    static Accounts.User user(String contactKey, String password) {
        Accounts.User user = new Accounts.User();
        user.contactKey = contactKey;
        user.password = password;
        Backend.get().accounts.users.put(user.id, user);
        return user;
    }

    private static void sendCode(String contactKey) {
        Got<String> sent = new Got<>();
        new NetDataAuth().getCode(contactKey, 0, null, sent);
        await(() -> sent.what != null);
    }

    private String checkSession() {
        Got<JsonElement> check = new Got<>();
        new NetDataAuth().inspectToken(check);
        await(() -> check.what != null);
        return check.what;
    }

    @Test
    public void aPasswordLoginOpensASessionUntilTheServerEndsIt() {
        user("ann@example.com", "secret1");
        assertEquals("success " + app.getString(R.string.net_success), logIn("ann@example.com", "secret1"));
        // While the session is open, inspectToken answers true, which arrives as "success true".
        assertEquals("success true", checkSession());

        // Ends every session on the server side, so the next token check comes back through the
        // relogin callback instead of success or error.
        accounts.expireSessions();
        assertEquals("relogin", checkSession());
        await(() -> shadowOf(app).peekNextStartedActivity() != null);
        assertEquals(MainActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }

    private static String logInByCode(String contactKey, String userName) {
        sendCode(contactKey);
        ClientUserLoginVo vo = new ClientUserLoginVo();
        vo.contactKey = contactKey;
        // Takes the code the backend recorded as sent to this contact, in the same way a user
        // would type it in from the message.
        vo.code = Backend.get().accounts.sentCodes.get(contactKey);
        vo.userName = userName;
        Got<String> registered = new Got<>();
        new NetDataAuth().loginReg(vo, registered);
        await(() -> registered.what != null);
        return registered.what;
    }

    /** Sends a code to the new contact and moves the logged-in account to it. */
    private static String changeContact(String contactKey) {
        sendCode(contactKey);
        Got<JsonElement> updated = new Got<>();
        new NetDataAuth().updatePhoneEmailByCode(contactKey, Backend.get().accounts.sentCodes.get(contactKey), updated);
        await(() -> updated.what != null);
        return updated.what;
    }

    @Test
    public void aCodeSentToTheContactRegistersAndLogsIn() {
        assertEquals("success " + app.getString(R.string.net_success), logInByCode("+8613800000001", "bo"));
        // Registration stores the given userName on the account the backend created for this
        // contact.
        assertEquals("bo", accounts.users.values().stream().filter(u -> "+8613800000001".equals(u.contactKey)).findFirst().get().userName);
        assertEquals("success true", checkSession());

        // a code for a new address comes with its own cookie, and the login stays
        assertEquals("success null", changeContact("bo@example.com"));
        assertEquals("bo", accounts.users.values().stream().filter(u -> "bo@example.com".equals(u.contactKey)).findFirst().get().userName);
    }

    @Test
    public void afterALoginByCodeTheCallsActForTheLatestLogin() {
        // A code login is made first and its session ended, then a password login is made for
        // another user. The contact change has to act for this latest login, which shows in eve's
        // contactKey.
        logInByCode("dee@example.com", null);
        accounts.expireSessions();
        Accounts.User eve = user("eve@example.com", "secret2");
        assertEquals("success " + app.getString(R.string.net_success), logIn("eve@example.com", "secret2"));
        assertEquals("success null", changeContact("+8613800000003"));
        assertEquals("+8613800000003", eve.contactKey);
    }

    @Test
    public void aMissingCodeAndAWrongPasswordAreRefused() {
        // vo carries no code, so loginReg refuses before it sends anything. The refusal is a toast
        // and no callback, and it happens at once, which is why no await is needed before the
        // assertions.
        sendCode("cy@example.com");
        ClientUserLoginVo vo = new ClientUserLoginVo();
        vo.contactKey = "cy@example.com";
        Got<String> registered = new Got<>();
        new NetDataAuth().loginReg(vo, registered);
        assertEquals(app.getString(R.string.net_need_input_code), ShadowToast.getTextOfLatestToast());
        assertNull(registered.what);

        user("cy@example.com", "right");
        // A wrong password comes back through the error callback with the net_failed_3011 message.
        assertEquals("error " + app.getString(R.string.net_failed_3011), logIn("cy@example.com", "wrong"));
    }

    @Test
    public void anUnreadableAnswerEndsTheLoginWithAnError() {
        // A route whose reply is an empty text/plain body, which can't be read as an API answer.
        Backend.get().route("POST", "sjtyApi/app/test/empty", call -> Backend.Reply.file(new byte[0], "text/plain"));
        // The instance initializer of this anonymous subclass points all three endpoint fields at
        // the empty route, so password login, getCode and tripartite login all receive the
        // unreadable reply.
        NetDataAuth auth = new NetDataAuth() {{
            POST_LOG_IN_URL = GET_CODE = LOGIN_WITH_TRIPARTITE = getFront() + "sjtyApi/app/test/empty";
        }};
        // Each of the three calls is expected to end with this same net_on_failure error.
        String error = "error " + app.getString(R.string.net_on_failure);
        Got<String> login = new Got<>();
        auth.loginWithPwd("ann@example.com", "secret1", login);
        await(() -> login.what != null);
        assertEquals(error, login.what);

        Got<String> code = new Got<>();
        auth.getCode("ann@example.com", 0, null, code);
        await(() -> code.what != null);
        assertEquals(error, code.what);

        Got<String> tripartite = new Got<>();
        auth.loginWithTripartite(new ClientUserLoginVo(), tripartite);
        await(() -> tripartite.what != null);
        assertEquals(error, tripartite.what);
    }
}
