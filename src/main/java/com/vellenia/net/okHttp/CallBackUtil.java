/*
 * Splits result handling across threads. The request thread calls onSuccess, onError or
 * postProgress, which do their reading there and then post the matching public hook to the main
 * looper. Subclasses supply parseResponse; the two nested classes yield a JsonObject or a Response
 * whose body has been buffered.
 */
package com.vellenia.net.okHttp;

import android.os.Handler;
import android.os.Looper;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * 请求回调。响应体在请求线程中读完，onResponse、onFailure、onProgress 都在主线程回调
 */
public abstract class CallBackUtil<T> {

    public abstract void onFailure(Call call, Exception e);

    public abstract void onResponse(T response);

    public void onProgress(float progress, long total) {
    }

    /**
     * 在请求线程中读取响应
     */
    protected abstract T parseResponse(Response response) throws Exception;

    void onSuccess(Call call, Response response) {
        try {
            // parseResponse must read all it needs here, because OkhttpUtil closes the response as
            // soon as onSuccess returns.
            final T result = parseResponse(response);
            runOnMain(new Runnable() {
                @Override
                public void run() {
                    onResponse(result);
                }
            });
        } catch (Exception e) {
            // A parse failure is reported through onFailure in place of onResponse, still on the
            // main thread.
            onError(call, e);
        }
    }

    void onError(final Call call, final Exception e) {
        runOnMain(new Runnable() {
            @Override
            public void run() {
                onFailure(call, e);
            }
        });
    }

    void postProgress(final float progress, final long total) {
        runOnMain(new Runnable() {
            @Override
            public void run() {
                onProgress(progress, total);
            }
        });
    }

    private static void runOnMain(Runnable runnable) {
        // Makes a new Handler for each post; posts from one thread run on the main thread in the
        // order they were made.
        new Handler(Looper.getMainLooper()).post(runnable);
    }

    /**
     * 响应体解析为 JsonObject，不是 JSON 对象时回调 onFailure
     */
    public abstract static class CallBackJsonOnject extends CallBackUtil<JsonObject> {
        @Override
        protected JsonObject parseResponse(Response response) throws IOException {
            // A body that is not a JSON object makes getAsJsonObject throw, and onSuccess turns
            // that into onFailure.
            return JsonParser.parseString(response.body().string()).getAsJsonObject();
        }
    }

    /**
     * 原样返回 Response，响应体已读入内存，主线程中可再读取
     */
    public abstract static class CallBackDefault extends CallBackUtil<Response> {
        @Override
        protected Response parseResponse(Response response) throws IOException {
            ResponseBody body = response.body();
            // Copies the body bytes into a new in-memory body, so the returned Response stays
            // readable after the original is closed.
            return response.newBuilder().body(ResponseBody.create(body.bytes(), body.contentType())).build();
        }
    }
}
