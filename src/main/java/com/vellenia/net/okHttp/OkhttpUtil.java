/*
 * Builds and runs HTTP requests on the calling thread with one shared client. okHttpRequest picks
 * the kind of body, adds headers and the session cookie, executes the call synchronously, and
 * hands the outcome to the callback before the response is closed. The other public methods only
 * fix the method and which arguments are set. Because execute blocks, every method must be called
 * off the main thread.
 */
package com.vellenia.net.okHttp;

import com.vellenia.net.util.SessionUtil;

import java.io.File;
import java.io.IOException;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.FormBody;
import okhttp3.HttpUrl;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okio.Buffer;
import okio.BufferedSink;
import okio.ForwardingSink;
import okio.Okio;

/**
 * OkHttp 请求：GET 查询串、表单、JSON、PUT、多文件上传。同步执行（调用方已在 ThreadPool 线程中），
 * 每个请求都带上 SessionUtil 保存的会话 Cookie，结果交给 CallBackUtil。map 和回调都可以为 null
 */
public class OkhttpUtil {
    /**
     * The UTF-8 JSON media type used for every jsonStr body.
     */
    private static final MediaType JSON = MediaType.get("application/json; charset=utf-8");
    /**
     * One client shared by all calls, so connections are pooled; it allows 15 s to connect, 30 s
     * of read inactivity and 60 s of write inactivity.
     */
    private static final OkHttpClient client = new OkHttpClient.Builder()
            .connectTimeout(15, TimeUnit.SECONDS)
            .readTimeout(30, TimeUnit.SECONDS)
            .writeTimeout(60, TimeUnit.SECONDS)
            .sslSocketFactory(MySSLSocketClient.getSSLSocketFactory(), MySSLSocketClient.X509)
            .hostnameVerifier(MySSLSocketClient.getHostnameVerifier())
            .build();

    /**
     * Parameters go into the query string, and null values are skipped.
     */
    public static void okHttpGet(String url, Map<String, String> paramsMap, Map<String, String> headerMap, CallBackUtil callBack) {
        okHttpRequest("GET", url, null, null, null, null, null, null, paramsMap, headerMap, callBack);
    }

    /**
     * Sends a url-encoded form body built from paramsMap.
     */
    public static void okHttpPost(String url, Map<String, String> paramsMap, Map<String, String> headerMap, CallBackUtil callBack) {
        okHttpRequest("POST", url, null, null, null, null, null, null, paramsMap, headerMap, callBack);
    }

    /**
     * jsonStr is sent unchanged, and no parameter map is used.
     */
    public static void okHttpPostJson(String url, String jsonStr, Map<String, String> headerMap, CallBackUtil callBack) {
        okHttpRequest("POST", url, jsonStr, null, null, null, null, null, null, headerMap, callBack);
    }

    /**
     * Form-encoded PUT, with the same body rules as okHttpPost.
     */
    public static void okHttpPut(String url, Map<String, String> paramsMap, Map<String, String> headerMap, CallBackUtil callBack) {
        okHttpRequest("PUT", url, null, null, null, null, null, null, paramsMap, headerMap, callBack);
    }

    /**
     * JSON PUT; it overloads the form version, so a literal null as the second argument is
     * ambiguous at compile time.
     */
    public static void okHttpPut(String url, String jsonStr, Map<String, String> headerMap, CallBackUtil callBack) {
        okHttpRequest("PUT", url, jsonStr, null, null, null, null, null, null, headerMap, callBack);
    }

    /**
     * GET 时参数拼到查询串；其余方法：有 jsonStr 发 JSON，有文件发 multipart（参数作表单字段，
     * 上传进度回调 onProgress），否则发表单
     */
    public static void okHttpRequest(String methodType, String url, String jsonStr, File file, List<File> fileList, String fileKey,
                                     Map<String, File> fileMap, String fileType, Map<String, String> paramsMap,
                                     Map<String, String> headerMap, CallBackUtil callBack) {
        Request.Builder builder = new Request.Builder();
        if ("GET".equals(methodType)) {
            // HttpUrl.get throws IllegalArgumentException on a malformed URL; that happens before
            // the try, so it reaches the caller rather than onFailure.
            HttpUrl.Builder urlBuilder = HttpUrl.get(url).newBuilder();
            if (paramsMap != null) {
                for (Map.Entry<String, String> param : paramsMap.entrySet()) {
                    if (param.getValue() != null) urlBuilder.addQueryParameter(param.getKey(), param.getValue());
                }
            }
            builder.url(urlBuilder.build()).get();
        } else if (jsonStr != null) {
            // JSON takes priority over files: with jsonStr set, every file argument and paramsMap
            // are ignored.
            builder.url(url).method(methodType, RequestBody.create(jsonStr, JSON));
        } else if (file == null && fileList == null && fileMap == null) {
            // No file arguments at all: a url-encoded form, which is empty when paramsMap is null
            // or all its values are null.
            FormBody.Builder form = new FormBody.Builder();
            if (paramsMap != null) {
                for (Map.Entry<String, String> param : paramsMap.entrySet()) {
                    if (param.getValue() != null) form.add(param.getKey(), param.getValue());
                }
            }
            builder.url(url).method(methodType, form.build());
        } else {
            // A null or unparsable fileType leaves the file parts without a content type; the same
            // type applies to every file.
            MediaType type = fileType == null ? null : MediaType.parse(fileType);
            MultipartBody.Builder multipart = new MultipartBody.Builder().setType(MultipartBody.FORM);
            if (paramsMap != null) {
                for (Map.Entry<String, String> param : paramsMap.entrySet()) {
                    if (param.getValue() != null) multipart.addFormDataPart(param.getKey(), param.getValue());
                }
            }
            // file and every entry of fileList use fileKey as the part name, so they share one
            // field; fileMap gives each file its own key.
            if (file != null) multipart.addFormDataPart(fileKey, file.getName(), RequestBody.create(file, type));
            if (fileList != null) {
                for (File one : fileList) multipart.addFormDataPart(fileKey, one.getName(), RequestBody.create(one, type));
            }
            if (fileMap != null) {
                for (Map.Entry<String, File> one : fileMap.entrySet()) {
                    multipart.addFormDataPart(one.getKey(), one.getValue().getName(), RequestBody.create(one.getValue(), type));
                }
            }
            // Only multipart bodies are wrapped for progress; JSON and form requests never call
            // onProgress.
            builder.url(url).method(methodType, withProgress(multipart.build(), callBack));
        }
        if (headerMap != null) {
            // header() replaces any earlier value with the same name, so the session Cookie set
            // below overrides a Cookie passed in headerMap.
            for (Map.Entry<String, String> header : headerMap.entrySet()) builder.header(header.getKey(), header.getValue());
        }
        // Read on every request, so a session cookie saved after one call is sent with the next.
        String cookie = SessionUtil.getCookie();
        if (cookie != null) builder.header("Cookie", cookie);

        Call call = client.newCall(builder.build());
        // The response closes as soon as this block ends, right after onSuccess returns; non-2xx
        // statuses also go to onSuccess, not to onFailure.
        try (Response response = call.execute()) {
            if (callBack != null) callBack.onSuccess(call, response);
        } catch (Exception e) {
            // Connection failures, timeouts and other exceptions from execute land here and reach
            // onFailure on the main thread.
            if (callBack != null) callBack.onError(call, e);
        }
    }

    /**
     * 写出请求体时按已写字节数回调上传进度（0~1）和总字节数
     */
    private static RequestBody withProgress(final RequestBody body, final CallBackUtil callBack) {
        // With no callback there is nothing to report, so the body is sent unwrapped.
        if (callBack == null) return body;
        return new RequestBody() {
            @Override
            public MediaType contentType() {
                return body.contentType();
            }

            @Override
            public long contentLength() throws IOException {
                return body.contentLength();
            }

            @Override
            public void writeTo(BufferedSink sink) throws IOException {
                // contentLength is -1 when unknown; in that case every progress report is 0, with
                // a total of -1.
                final long total = contentLength();
                // Wraps the sink so every chunk OkHttp writes passes through the counter before
                // reaching the network.
                BufferedSink counting = Okio.buffer(new ForwardingSink(sink) {
                    private long written;

                    @Override
                    public void write(Buffer source, long byteCount) throws IOException {
                        super.write(source, byteCount);
                        written += byteCount;
                        // Posts once per chunk: 4096 of 16384 bytes gives 0.25. Each report runs
                        // later on the main thread, in order.
                        callBack.postProgress(total > 0 ? (float) written / total : 0, total);
                    }
                });
                body.writeTo(counting);
                // Flushing pushes the buffered tail through the counter, so the final report of 1
                // is posted before writeTo returns.
                counting.flush();
            }
        };
    }
}
