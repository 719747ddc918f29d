/*
 * The backend stand-in's files: uploads (sjtyApi/app/fileRef/unlogin/addWithFile, stored under
 * webFile/file/upload/), STS tokens for OSS (fileRef/getAliToken) and the OSS service itself, which
 * the tokens point at through their endpoint: a PUT to <bucket>/<key> signed with an issued,
 * unexpired token is stored and served back by GET. Also the web pages that NetDataHtml names
 * (sjtyApi/app/html/<page> answers the page's address), one small HTML page each, and the PDF
 * viewer page (webHtml/html/pdfjs/web/viewer.html?file=<address>), showing the file named.
 */
package backend;

import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicLong;

/**
 * Keeps issued STS tokens in memory and puts uploaded and PUT objects into the backend's shared
 * files table, where plain GETs find them.
 */
public final class Storage {
    public static final String BUCKET = "app-files";
    private static final long TOKEN_SECONDS = 3600;

    /** securityToken -> accessKeyId and expiry (ms). */
    private final Map<String, Object[]> tokens = new ConcurrentHashMap<>();
    private final AtomicLong uploads = new AtomicLong();

    Storage(Backend backend) {
        backend.route("POST", "sjtyApi/app/fileRef/unlogin/addWithFile", call -> {
            call.required("productId");
            byte[] file = call.files.get("file");
            if (file == null) throw new IllegalArgumentException("file is required");
            String path = "upload/" + uploads.incrementAndGet() + "_" + call.params.get("file");
            backend.files.put("webFile/file/" + path, file);
            return Backend.Reply.ok(path);
        });
        backend.route("POST", "sjtyApi/app/fileRef/getAliToken", call -> {
            Map<String, Object> token = new LinkedHashMap<>();
            token.put("accessKeyId", "STS." + UUID.randomUUID());
            token.put("accessKeySecret", UUID.randomUUID().toString());
            token.put("securityToken", UUID.randomUUID().toString());
            token.put("region", "oss-local");
            token.put("bucket", BUCKET);
            token.put("endpoint", backend.front());
            token.put("durationSeconds", TOKEN_SECONDS);
            tokens.put((String) token.get("securityToken"),
                    new Object[]{token.get("accessKeyId"), System.currentTimeMillis() + TOKEN_SECONDS * 1000});
            return Backend.Reply.ok(token);
        });
        backend.route("PUT", BUCKET + "/*", call -> {
            Object[] token = tokens.get(String.valueOf(call.headers.getFirst("x-oss-security-token")));
            String authorization = String.valueOf(call.headers.getFirst("Authorization"));
            // Only the access key id before the colon in Authorization is checked, not the
            // signature after it, unlike OSS, which recomputes and compares the signature; a
            // refusal also reaches the client as the JSON envelope with status 403 over HTTP 200,
            // where OSS answers HTTP 403 with an XML error body.
            if (token == null || (long) token[1] < System.currentTimeMillis() || !authorization.startsWith("OSS " + token[0] + ":")) {
                throw new Backend.Refusal(403, "AccessDenied");
            }
            backend.files.put(call.path, call.body);
            Backend.Reply reply = Backend.Reply.file(new byte[0], "application/xml");
            reply.headers.put("ETag", "\"" + String.format("%032X", new BigInteger(1, MessageDigest.getInstance("MD5").digest(call.body))) + "\"");
            reply.headers.put("x-oss-request-id", UUID.randomUUID().toString());
            return reply;
        });
        for (String page : new String[]{"protocol", "privacyPolicy", "aboutUs", "procedures", "qa"}) {
            backend.files.put("webHtml/html/" + page + ".html", html(page));
        }
        backend.files.put("webHtml/tips/tips.html", html("tips"));
        backend.route("GET", "webHtml/html/pdfjs/web/viewer.html", call -> {
            String file = call.required("file").replace("&", "&amp;").replace("\"", "&quot;").replace("<", "&lt;");
            return Backend.Reply.file(("<!DOCTYPE html><html><head><title>" + file + "</title></head><body><embed src=\""
                    + file + "\" type=\"application/pdf\"></body></html>").getBytes(StandardCharsets.UTF_8), "text/html; charset=utf-8");
        });
        backend.route("GET", "sjtyApi/app/html/*", call -> {
            call.required("productId");
            String path = "webHtml/html/" + call.path.substring(call.path.lastIndexOf('/') + 1) + ".html";
            if (!backend.files.containsKey(path)) throw new Backend.Refusal(2041, "no such page");
            return Backend.Reply.ok(backend.front() + path);
        });
    }

    private static byte[] html(String title) {
        return ("<!DOCTYPE html><html><head><title>" + title + "</title></head><body><h1>" + title
                + "</h1></body></html>").getBytes(StandardCharsets.UTF_8);
    }
}
