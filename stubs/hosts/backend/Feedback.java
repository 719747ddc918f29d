/*
 * The backend stand-in's comments and messages (sjtyApi/app/commentary/...), in memory. Speaking,
 * leaving a message and deleting need a login (Accounts); a user deletes only their own entries.
 * The unread count of a thread (refId, type) counts its entries until resetUnRead.
 */
package backend;

import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicLong;
import java.util.stream.Collectors;

/**
 * Keeps all comments and messages in one list shared by every route, each entry stamped with the
 * caller's user id and a counter id; the read flag sits on the entry itself, so one resetUnRead
 * clears a thread's unread count for every user.
 */
public final class Feedback {

    public static final class Entry {
        public String id, refId, type, content, productId, userId, createTime;
        transient boolean read;
    }

    /** In the order spoken. */
    public final List<Entry> entries = new CopyOnWriteArrayList<>();
    private final AtomicLong ids = new AtomicLong();

    Feedback(Backend backend) {
        String path = "sjtyApi/app/commentary/";
        backend.route("POST", path + "speak", call -> add(backend, call, null));
        backend.route("POST", path + "addMessage", call -> add(backend, call, "1"));
        backend.route("GET", path + "page", call -> {
            int page = Integer.parseInt(call.required("page")), limit = Integer.parseInt(call.required("limit"));
            List<Entry> found = thread(call).stream().filter(entry -> empty(call.params.get("userId"))
                    || call.params.get("userId").equals(entry.userId)).collect(Collectors.toCollection(ArrayList::new));
            if (Boolean.parseBoolean(call.params.get("orderByTime"))) Collections.reverse(found);
            Map<String, Object> result = new LinkedHashMap<>();
            result.put("total", found.size());
            result.put("list", found.subList(Math.min(found.size(), (page - 1) * limit), Math.min(found.size(), page * limit)));
            return Backend.Reply.ok(result);
        });
        backend.route("POST", path + "delete/*", call -> {
            String userId = backend.accounts.user(call).id;
            String id = call.path.substring(call.path.lastIndexOf('/') + 1);
            if (!entries.removeIf(entry -> entry.id.equals(id) && userId.equals(entry.userId))) {
                throw new Backend.Refusal(2041, "no such entry");
            }
            return Backend.Reply.ok(null);
        });
        backend.route("GET", path + "getUnRead", call -> Backend.Reply.ok(thread(call).stream().filter(entry -> !entry.read).count()));
        backend.route("POST", path + "resetUnRead", call -> {
            thread(call).forEach(entry -> entry.read = true);
            return Backend.Reply.ok(null);
        });
    }

    private Backend.Reply add(Backend backend, Backend.Call call, String type) {
        Entry entry = new Entry();
        entry.userId = backend.accounts.user(call).id;
        JsonObject body = call.json();
        entry.content = call.requiredJson("content");
        entry.productId = call.requiredJson("productId");
        entry.refId = body.has("refId") ? body.get("refId").getAsString() : null;
        entry.type = type != null ? type : body.has("type") ? body.get("type").getAsString() : "0";
        entry.id = String.valueOf(ids.incrementAndGet());
        entry.createTime = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
        entries.add(entry);
        return Backend.Reply.ok(entry.id);
    }

    /** The entries of the product, type and (when given) refId of the call. */
    private List<Entry> thread(Backend.Call call) {
        String productId = call.required("productId"), type = call.required("type"), refId = call.params.get("refId");
        return entries.stream().filter(entry -> productId.equals(entry.productId) && type.equals(entry.type)
                && (empty(refId) || refId.equals(entry.refId))).collect(Collectors.toList());
    }

    private static boolean empty(String value) {
        return value == null || value.isEmpty();
    }
}
