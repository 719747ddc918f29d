/*
 * The backend stand-in's firmware upgrades: the products' upgrade settings
 * (sjtyApi/app/otaFactory/list) and versions (sjtyApi/app/ota/lastVersion: the newest one above the
 * given versionNo, released ones only when isProd, or null). A version's file is served from the
 * backend's files table under webFile/file/<fileUrl>.
 */
package backend;

import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.stream.Collectors;

public final class Ota {
    /** Rows with productId, productSub, type (2: Bluetooth firmware), bleName, bleUuid, factory. */
    public final List<Map<String, Object>> factories = new CopyOnWriteArrayList<>();
    /** Rows with productId, productSub, versionNo, versionName, versionDesc, fileName, fileUrl, prod. */
    public final List<Map<String, Object>> versions = new CopyOnWriteArrayList<>();

    Ota(Backend backend) {
        backend.route("GET", "sjtyApi/app/otaFactory/list", call -> {
            String productId = call.required("productId"), type = call.required("type");
            return Backend.Reply.ok(factories.stream().filter(row -> productId.equals(row.get("productId"))
                    && type.equals(String.valueOf(row.get("type")))).collect(Collectors.toList()));
        });
        backend.route("GET", "sjtyApi/app/ota/lastVersion", call -> {
            String productId = call.required("productId"), productSub = call.required("productSub");
            String current = call.params.get("versionNo");
            boolean prod = Boolean.parseBoolean(call.params.get("isProd"));
            return Backend.Reply.ok(versions.stream()
                    .filter(row -> productId.equals(row.get("productId")) && productSub.equals(row.get("productSub"))
                            && (!prod || Objects.equals(row.get("prod"), true))
                            && (current == null || (int) row.get("versionNo") > Integer.parseInt(current)))
                    .max((a, b) -> Integer.compare((int) a.get("versionNo"), (int) b.get("versionNo"))).orElse(null));
        });
    }
}
