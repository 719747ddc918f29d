/*
 * The backend stand-in's accounts (sjtyApi/app/...): verification codes, users and sessions, in
 * memory. A code is sent to a contact (kept in sentCodes, as the user would read it) and bound to
 * the caller's SESSION cookie; a login gives a SESSION cookie, loginAndReg logs in the SESSION the code
 * came with and gives a token that the app sends back as the cookie "token"; a call's SESSION, when it
 * belongs to a login, names the user before the token. Wrong credentials answer 3011, a wrong code 3012, an account
 * that exists already 3010, a call that needs a login without one 401.
 */
package backend;

import com.google.gson.JsonObject;

import java.security.SecureRandom;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

public final class Accounts {

    public static final class User {
        public final String id = UUID.randomUUID().toString();
        public String contactKey, password, userName, name, tripartiteLoginType, tripartiteLoginKey;
        public Integer age;
    }

    /** contactKey -> the code or the new password sent to it last. */
    public final Map<String, String> sentCodes = new ConcurrentHashMap<>();
    public final Map<String, String> sentPasswords = new ConcurrentHashMap<>();
    public final Map<String, User> users = new ConcurrentHashMap<>();
    /** SESSION cookie -> contactKey and code sent; session or token -> user id. */
    private final Map<String, String> codes = new ConcurrentHashMap<>();
    private final Map<String, String> sessions = new ConcurrentHashMap<>();
    private final SecureRandom random = new SecureRandom();

    Accounts(Backend backend) {
        String app = "sjtyApi/app/";
        backend.route("POST", app + "sendCode_1", call -> {
            call.required("productId");
            String code = String.format("%06d", random.nextInt(1_000_000));
            String session = call.cookie("SESSION") != null ? call.cookie("SESSION") : UUID.randomUUID().toString();
            codes.put(session, call.required("contactKey") + "\n" + code);
            sentCodes.put(call.params.get("contactKey"), code);
            Backend.Reply reply = Backend.Reply.ok(null);
            reply.headers.put("Set-Cookie", "SESSION=" + session + "; Path=/");
            return reply;
        });
        backend.route("POST", app + "loginAndReg", call -> {
            JsonObject vo = call.json();
            checkCode(call, call.requiredJson("contactKey"), call.requiredJson("code"));
            User user = find(vo.get("contactKey").getAsString());
            if (user == null) {
                user = create(vo);
            }
            sessions.put(call.cookie("SESSION"), user.id);
            return Backend.Reply.ok(newSession(user));
        });
        backend.route("POST", app + "registerWithAll", call -> {
            checkCode(call, call.requiredJson("contactKey"), call.requiredJson("code"));
            absent(call.json().get("contactKey").getAsString());
            return Backend.Reply.ok(create(call.json()).id);
        });
        backend.route("POST", app + "register", call -> {
            checkCode(call, call.required("contactKey"), call.required("code"));
            absent(call.params.get("contactKey"));
            User user = new User();
            user.contactKey = call.params.get("contactKey");
            user.password = call.required("password");
            users.put(user.id, user);
            return Backend.Reply.ok(user.id);
        });
        backend.route("POST", app + "login", call -> {
            call.required("productId");
            User user = find(call.required("contactKey"));
            if (user == null || !call.required("password").equals(user.password)) {
                throw new Backend.Refusal(3011, "wrong account or password");
            }
            return loggedIn(user);
        });
        backend.route("POST", app + "loginWithTripartite", call -> {
            JsonObject vo = call.json();
            String type = call.requiredJson("tripartiteLoginType"), key = call.requiredJson("tripartiteLoginKey");
            User user = users.values().stream().filter(one -> type.equals(one.tripartiteLoginType)
                    && key.equals(one.tripartiteLoginKey)).findFirst().orElse(null);
            // a contact given with it joins the account of that contact
            if (user == null && vo.has("contactKey")) user = find(vo.get("contactKey").getAsString());
            if (user == null) user = create(vo);
            user.tripartiteLoginType = type;
            user.tripartiteLoginKey = key;
            return loggedIn(user);
        });
        backend.route("POST", app + "checkSession", call -> Backend.Reply.ok(user(call) != null));
        backend.route("POST", app + "updatePwdByCode", call -> {
            checkCode(call, call.required("contactKey"), call.required("code"));
            existing(call.params.get("contactKey")).password = call.required("newPwd");
            return Backend.Reply.ok(null);
        });
        backend.route("POST", app + "updatePhoneOrEmailByCode", call -> {
            User user = user(call);
            checkCode(call, call.required("contactKey"), call.required("code"));
            absent(call.params.get("contactKey"));
            user.contactKey = call.params.get("contactKey");
            return Backend.Reply.ok(null);
        });
        backend.route("POST", app + "resetPwdByContactKey", call -> {
            String password = Long.toString(random.nextLong() & Long.MAX_VALUE, 36);
            existing(call.required("contactKey")).password = password;
            sentPasswords.put(call.params.get("contactKey"), password);
            return Backend.Reply.ok(null);
        });
    }

    /** The logged-in user of the call; 401 without one. */
    User user(Backend.Call call) {
        String session = call.cookie("SESSION");
        if (session == null || !sessions.containsKey(session)) {
            session = call.cookie("token");
        }
        User user = session == null || !sessions.containsKey(session) ? null : users.get(sessions.get(session));
        if (user == null) throw new Backend.Refusal(401, "login required");
        return user;
    }

    /** Ends every session, as when they expire on the server. */
    public void expireSessions() {
        sessions.clear();
    }

    private void checkCode(Backend.Call call, String contactKey, String code) {
        String session = call.cookie("SESSION");
        if (session == null || !(contactKey + "\n" + code).equals(codes.get(session))) {
            throw new Backend.Refusal(3012, "wrong verification code");
        }
        codes.remove(session);
    }

    private User find(String contactKey) {
        return users.values().stream().filter(user -> contactKey.equals(user.contactKey)).findFirst().orElse(null);
    }

    private User existing(String contactKey) {
        User user = find(contactKey);
        if (user == null) throw new Backend.Refusal(3011, "no such account");
        return user;
    }

    private void absent(String contactKey) {
        if (find(contactKey) != null) throw new Backend.Refusal(3010, "the account exists");
    }

    private User create(JsonObject vo) {
        User user = new User();
        user.contactKey = text(vo, "contactKey");
        user.userName = text(vo, "userName");
        user.name = text(vo, "name");
        user.age = vo.has("age") ? vo.get("age").getAsInt() : null;
        users.put(user.id, user);
        return user;
    }

    private static String text(JsonObject vo, String name) {
        return vo.has(name) ? vo.get(name).getAsString() : null;
    }

    private String newSession(User user) {
        String session = UUID.randomUUID().toString();
        sessions.put(session, user.id);
        return session;
    }

    private Backend.Reply loggedIn(User user) {
        Backend.Reply reply = Backend.Reply.ok(null);
        reply.headers.put("Set-Cookie", "SESSION=" + newSession(user) + "; Path=/");
        return reply;
    }
}
