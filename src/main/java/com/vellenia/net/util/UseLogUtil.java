/*
 * Uploads usage logs through NetData's postDual and keeps the pending text in SPUtil until the
 * server answers with success, so an unsent batch is carried into the next upload.
 */
package com.vellenia.net.util;

import com.google.gson.JsonElement;
import com.vellenia.net.AbsRequestBack;
import com.vellenia.net.NetData;
import com.vellenia.net.NetInterface;
import com.vellenia.util.SPUtil;

import java.text.SimpleDateFormat;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

/**
 * 使用日志。待提交的内容存在本地 "userLog" 中（NetData 也把取不到数据的接口记在这里），
 * 服务端收到后才删除，没提交成功的下次启动再提交
 */
public class UseLogUtil extends NetData {
    private static final String KEY = "userLog";

    /**
     * 提交本次使用时段（从日志开始时间到现在），连同本地未提交的日志，并重新开始计时
     */
    public static void addUseLog() {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US);
        String useLog = "use " + format.format(NetInterface.getStartTime()) + " - " + format.format(System.currentTimeMillis());
        // Reset after the line is built, so the next period starts now and no time is counted
        // twice.
        NetInterface.resetStartTime();
        String stored = SPUtil.getString(KEY);
        // The older unsent text comes first, separated by newlines, so one upload carries the
        // whole backlog.
        send(stored == null ? useLog : stored + "\n" + useLog);
    }

    /**
     * 提交上次应该提交而未提交的日志
     */
    public static void addUserLogLocalStore() {
        String stored = SPUtil.getString(KEY);
        if (stored != null) {
            send(stored);
        }
    }

    private static void send(final String log) {
        // Stored before the request is sent, so if the upload fails or the app dies, the text is
        // still there for addUserLogLocalStore at the next start.
        SPUtil.putString(KEY, log);
        Map<String, String> params = new HashMap<>();
        params.put("productId", NetInterface.getProductId());
        params.put("content", log);
        // Only success is overridden, so on failure the stored text stays for the next attempt.
        new UseLogUtil().postDual(getFront() + "sjtyApi/app/useLog/add", params, null, new AbsRequestBack<JsonElement>(false, false) {
            @Override
            public void requestSuccessBack(JsonElement json) {
                // 提交期间又记下的日志留到下次
                if (log.equals(SPUtil.getString(KEY))) {
                    // Removal is tied to an exact match with what was sent; if another send stored
                    // a longer text meanwhile, that text survives.
                    SPUtil.remove(KEY);
                }
            }
        });
    }
}
