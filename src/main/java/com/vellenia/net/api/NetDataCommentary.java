/*
 * Wraps the commentary endpoints (posting, paging, deleting, leaving messages, and reading or
 * resetting unread state) on top of the NetData request helpers. Each method fills in productId
 * from NetInterface, builds its URL by appending a fixed path to getFront(), and passes the
 * response JsonElement straight to the caller's requestBack.
 */
package com.vellenia.net.api;

import com.google.gson.JsonElement;
import com.vellenia.net.AbsRequestBack;
import com.vellenia.net.NetData;
import com.vellenia.net.NetInterface;
import com.vellenia.net.bean.Commentary;

import java.util.HashMap;
import java.util.Map;

/**
 * 评论 提问
 */
public class NetDataCommentary extends NetData {
    private static final String TAG = "NetDataCommentary";

    /**
     * 说话
     */
    public void speak( Commentary commentary, final AbsRequestBack<JsonElement> requestBack) {
        // productId is written into the caller's Commentary object, so the object is changed by
        // this call before it is posted as JSON.
        commentary.setProductId(NetInterface.getProductId());
        postJsonDual(getFront()+"sjtyApi/app/commentary/speak", commentary, null, requestBack);
    }

    /**
     * 最新评论
     * @param page 分页
     * @param pagesize
     * @param refId 原因ID
     * @param userId
     *
     * @param type   0应用评论，1留言
     * @param requestBack
     */
    public void page( int page, int pagesize, String refId, String userId, int type, final AbsRequestBack<JsonElement> requestBack) {
        // Delegates with desc set to false, so orderByTime is sent as "false".
        page(page, pagesize, refId, userId, type, false, requestBack);
    }

    /**
     *
     * @param page 分页
     * @param pagesize
     * @param refId 原因ID
     * @param userId
     * @param type 0应用评论，1留言
     * @param desc true按时间排序
     * @param requestBack
     */
    public void page( int page, int pagesize, String refId, String userId, int type,boolean desc, final AbsRequestBack<JsonElement> requestBack) {
        Map<String, String> params = new HashMap<>();
        // Numbers and the flag go out as strings; for example page 2, pagesize 20 and desc true
        // become "2", "20" and "true".
        params.put("page", String.valueOf(page));
        params.put("limit", String.valueOf(pagesize));
        params.put("refId", refId);
        params.put("type", String.valueOf(type));
        params.put("productId", NetInterface.getProductId());
        params.put("userId", userId);
        params.put("orderByTime",String.valueOf(desc));
        getDual(getFront()+"sjtyApi/app/commentary/page", params, null, requestBack);
    }


    /**
     * 删除
     * @param id
     */
    public void delete(String id, final AbsRequestBack<JsonElement> requestBack) {
        Map<String, String> params = new HashMap<>();
        params.put("id", id);
        // The id travels only in the URL path; the body and headers are null.
        postDual(getFront()+ "sjtyApi/app/commentary/delete/" + id, null, null, requestBack);
    }


    /**
     * 留言
     */
    public void addMessage(Commentary commentary, final AbsRequestBack<JsonElement> requestBack) {
        commentary.setProductId(NetInterface.getProductId());
        postJsonDual(getFront()+"sjtyApi/app/commentary/addMessage", commentary, null, requestBack);
    }

    /**
     * 查最新消息
     */
    public void getUnRead(Commentary commentary, final AbsRequestBack<JsonElement> requestBack) {
        Map<String, String> params = new HashMap<>();
        params.put("refId", commentary.getRefId());
        params.put("productId", NetInterface.getProductId());
        params.put("type", commentary.getType());
        // Sent as a GET with refId, type and productId; resetUnRead sends the same three fields by
        // POST.
        getDual(getFront()+"sjtyApi/app/commentary/getUnRead", params, null, requestBack);
    }

    /**
     * 重置未读消息
     */
    public void resetUnRead(Commentary commentary, final AbsRequestBack<JsonElement> requestBack) {
        Map<String, String> params = new HashMap<>();
        params.put("refId", commentary.getRefId());
        params.put("productId", NetInterface.getProductId());
        params.put("type", commentary.getType());
        postDual(getFront()+"sjtyApi/app/commentary/resetUnRead", params, null, requestBack);
    }

}
