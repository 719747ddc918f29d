/*
 * Runs every HTTP call on ThreadPool and hands it to OkhttpUtil, so all callbacks arrive on a
 * background thread, not the UI thread. The plain variants (post, get, postJson, put, putJson with
 * a CallBackUtil) pass the caller's callback straight through, and the caller must handle success,
 * failure and errors itself. The Dual variants, putJson with a params map, and request instead
 * wrap an AbsRequestBack in a CallBackJsonOnject. That wrapper turns transport failures into the
 * net_on_failure message and sends every parsed body to onResponseJson. onResponseJson checks the
 * status field for URLs under the getFront() prefix or one fixed host, passes "data" on success,
 * and otherwise lets reqFail choose between re-login and a localized error text.
 */
package com.vellenia.net;

import android.content.res.Resources;
import android.util.Log;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.vellenia.net.bean.ReBean;
import com.vellenia.net.okHttp.CallBackUtil;
import com.vellenia.net.okHttp.OkhttpUtil;
import com.vellenia.net.thread.ThreadPool;
import com.vellenia.util.SPUtil;

import java.io.File;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

/**
 * 网络请求类
 *
 *
 * 放置与okHttp请求相关的封装方法 注意:请求回调均在线程中
 *
 */

public class NetData extends LocationData {
    /**
     * 获取新接口应用中的状态码字段
     */
    protected int getStatus(JsonObject jsonObject) {
        // The whole body is logged before the field is read. If "status" is missing, get returns
        // null and getAsInt throws; a non-numeric value also throws. onResponseJson catches both
        // cases.
        Log.v("DESC", "获取返回数据的状态码" + jsonObject.toString());
        return jsonObject.get("status").getAsInt();
    }

    /**
     * @return 状态码是否表示成功
     */
    public static boolean netSecc(int netStatus) {
        Log.v("DESC", "状态码是否表示成功");
        // Only these three codes count as success. For example, 204 or 304 returns false and goes
        // to reqFail.
        return netStatus == 200 || netStatus == 201 || netStatus == 202;
    }

    /**
     * 请求失败后回调
     */
    protected void reqFail(int netStatus,  AbsRequestBack requestBack) {
        Log.v("DESC", "统一处理网络返回错误信息\n401时调用重新登录回调\n其他不成功状态码返回对应语言的公共错误提示信息");
        // A 401 only triggers the re-login callback; requestErrorBack is not called in that case.
        if (netStatus == 401) {
            requestBack.requestReLoginBack();
        } else {
            // The net_failed_204 text is the fallback message, kept whenever no status-specific
            // string can be found.
            String errorStr = NetInterface.getContext().getString(R.string.net_failed_204);
            // 通过错误码拼接资源字符串
            Resources resources = NetInterface.getContext().getResources();
            try {

                // 获取字符串id
                int strId = resources.getIdentifier("net_failed_" + netStatus,
                        "string", NetInterface.getContext().getPackageName());
                errorStr = NetInterface.getContext().getString(strId);
            } catch (Exception e) {
                // Only the unmatched code is logged; the caller still receives the fallback text
                // below.
                Log.e("sjty net ", "错误code:" + netStatus);
            }
            requestBack.requestErrorBack(errorStr);
        }
    }

    ////----------------------------------------post---------------------------------------------------

    /**
     * 基础post请求
     */
    protected void post(String url, Map<String, String> paramMap,
                        Map<String, String> headerMap, CallBackUtil callBackUtil) {
        Log.v("DESC", "默认POST请求,需自行处理（成功，不成功，异常）返回");
        // Any exception thrown while starting the request is printed and dropped here.
        // callBackUtil hears nothing about it.
        ThreadPool.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    OkhttpUtil.okHttpPost(url, paramMap, headerMap,
                            callBackUtil);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * post请求 已处理返回状态
     */
    protected void postDual(String url, Map<String, String> paramMap,
                            Map<String, String> headerMap, AbsRequestBack<JsonElement> requestBack) {
        Log.v("DESC",
                "默认POST 请求,已处理返回状态,只需关系异常和正常返回的业务数据（可调用ReBean getBean getList getPage getStringDate等解析数据）");
        ThreadPool.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    // This goes through post(), which schedules on ThreadPool again, so the
                    // request passes through the pool twice. A null requestBack sends a null
                    // callback down to OkhttpUtil.
                    post(url, paramMap, headerMap, requestBack == null ? null : new CallBackUtil.CallBackJsonOnject() {
                        @Override
                        public void onFailure(Call call, Exception e) {
                            // A transport-level failure, with no HTTP body to inspect, always
                            // yields the generic net_on_failure text, never a status-specific one.
                            requestBack.requestErrorBack(NetInterface.getContext().getString(R.string.net_on_failure));
                        }
                        @Override
                        public void onResponse(JsonObject jsonObject) {
                            onResponseJson(requestBack, jsonObject, url);
                        }
                        @Override
                        public void onProgress(float progress, long total) {
                            // The base progress handling runs first, then the fraction and total
                            // go on to the caller. This makes upload or download progress visible
                            // through AbsRequestBack.
                            super.onProgress(progress, total);
                            requestBack.onProgress(progress, total);
                        }
                    });
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }


    ////----------------------------------------get-----------------------------------------------------

    /**
     * 基础get请求
     */
    protected void get(String url, Map<String, String> paramMap,
                       Map<String, String> headerMap, CallBackUtil callBackUtil) {
        Log.v("DESC", "默认GET请求,需自行处理（成功，不成功，异常）返回");
        ThreadPool.execute(new Runnable() {

            @Override
            public void run() {
                try {
                    OkhttpUtil.okHttpGet(url, paramMap, headerMap,
                            callBackUtil);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * get 双状态返回
     */
    protected void getDual(String url, Map<String, String> paramMap,
                           Map<String, String> headerMap, AbsRequestBack<JsonElement> requestBack) {
        Log.v("DESC",
                "默认GET 请求,已处理返回状态,只需关系异常和正常返回的业务数据（可调用ReBean getBean getList getPage getStringDate等解析数据）");
        ThreadPool.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    // Unlike postDual, this calls OkhttpUtil directly from the pool thread.
                    // onProgress is not overridden here, so progress is not forwarded to
                    // requestBack.
                    OkhttpUtil.okHttpGet(url, paramMap, headerMap,
                            requestBack == null ? null : new CallBackUtil.CallBackJsonOnject() {
                                @Override
                                public void onFailure(Call call, Exception e) {
                                    requestBack.requestErrorBack(NetInterface.getContext().getString(R.string.net_on_failure));
                                }
                                @Override
                                public void onResponse(JsonObject jsonObject) {
                                    onResponseJson(requestBack, jsonObject, url);
                                }
                            });
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }


    ////----------------------------------------post Json及对象---------------------------------------
    /**
     * JSON对象请求时传入一个对象转换成json发送
     */
    protected void postJson(String url, Object obj,
                            Map<String, String> headerMap, CallBackUtil callBackUtil) {
        Log.v("DESC", "默认POST 对象（会转为json） 请求,需自行处理（成功，不成功，异常）返回");
        try {
            // The object is serialized on the caller's thread with the date-aware Gson from
            // ReBean. Only the send is queued. Because json is a String, the call resolves to the
            // String overload rather than recursing into this one.
            String json = ReBean.getDateGson().toJson(obj);
            postJson(url, json, headerMap, callBackUtil);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * post 对象（会转为json） 请求 已处理返回状态
     */
    protected void postJsonDual(String url, Object obj,
                                Map<String, String> headerMap, AbsRequestBack<JsonElement> requestBack) {
        Log.v("DESC",
                "默认POST 对象（会转为json） 字符串请求,已处理返回状态,只需关系异常和正常返回的业务数据（可调用ReBean getBean getList getPage getStringDate等解析数据）");
        try {
            // Same serialize-then-delegate step as postJson. A serialization error is printed and
            // the request is never sent, so requestBack gets no callback.
            String json = ReBean.getDateGson().toJson(obj);
            postJsonDual(url, json, headerMap, requestBack);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    ////------------------------------------post json 字符串--------------------------------------------------
    /**
     * postJson 字符串请求
     */
    protected void postJson(String url, String json,
                            Map<String, String> headerMap, CallBackUtil callBackUtil) {
        Log.v("DESC", "默认POST json请求,需自行处理（成功，不成功，异常）返回");
        ThreadPool.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    OkhttpUtil.okHttpPostJson(url, json, headerMap,
                            callBackUtil);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

    }


    /**
     * post json字符串请求 已处理返回状态
     */
    protected void postJsonDual(String url, String json,
                                Map<String, String> headerMap, AbsRequestBack<JsonElement> requestBack) {
        Log.v("DESC",
                "默认POST JSON 字符串请求,已处理返回状态,只需关系异常和正常返回的业务数据（可调用ReBean getBean getList getPage getStringDate等解析数据）");
        ThreadPool.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    OkhttpUtil.okHttpPostJson(url, json, headerMap,
                            requestBack == null ? null : new CallBackUtil.CallBackJsonOnject() {
                                @Override
                                public void onFailure(Call call, Exception e) {
                                    // This failure handler alone also prints the stack trace
                                    // before reporting the generic error.
                                    e.printStackTrace();
                                    requestBack.requestErrorBack(NetInterface.getContext().getString(R.string.net_on_failure));
                                }
                                @Override
                                public void onResponse(JsonObject jsonObject) {
                                    onResponseJson(requestBack, jsonObject, url);
                                }
                            });
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }


    ////-----------------------------------------------put------------------------------------------------
    /**
     * put请求
     */
    protected void put(String url, Map<String, String> params,
                       Map<String, String> headerMap, CallBackUtil callBackUtil) {
        Log.v("DESC", "默认PUT请求,需自行处理（成功，不成功，异常）返回");
        ThreadPool.execute(new Runnable() {

            @Override
            public void run() {
                try {
                    // This form-parameter PUT hands callBackUtil the raw result with no status
                    // handling.
                    OkhttpUtil.okHttpPut(url, params, headerMap,
                            callBackUtil);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }


    /**
     * put 双状态返回
     */
    protected void putJson(String url, Map<String, String> params,
                           Map<String, String> headerMap, AbsRequestBack<JsonElement> requestBack) {
        // This overload takes form params but a status-aware AbsRequestBack. Results go through
        // onResponseJson exactly like the Dual methods.
        Log.v("DESC",
                "默认PUT请求,已处理返回状态,只需关系异常和正常返回的业务数据（可调用ReBean getBean getList getPage getStringDate等解析数据）");
        ThreadPool.execute(new Runnable() {

            @Override
            public void run() {
                try {
                    OkhttpUtil.okHttpPut(url, params, headerMap,
                            requestBack == null ? null : new CallBackUtil.CallBackJsonOnject() {
                                @Override
                                public void onFailure(Call call, Exception e) {
                                    if (requestBack != null)
                                        requestBack.requestErrorBack(NetInterface.getContext().getString(R.string.net_on_failure));
                                }
                                @Override
                                public void onResponse(JsonObject jsonObject) {
                                    onResponseJson(requestBack, jsonObject, url);
                                }
                            });
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * PUT以JSON格式发送
     */
    protected void putJson(String url, String json,
                           Map<String, String> headerMap, CallBackUtil callBackUtil) {
        Log.v("DESC", "默认PUT JSON格式字符串 请求,需自行处理（成功，不成功，异常）返回");
        ThreadPool.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    // The String argument selects OkhttpUtil's JSON-body PUT overload rather than
                    // the params-map one.
                    OkhttpUtil.okHttpPut(url, json, headerMap,
                            callBackUtil);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }


    /**
     * A JSON-string PUT whose response goes through the same status check as postJsonDual.
     * Progress is not forwarded.
     */
    protected void putJsonDual(String url, String json,
                               Map<String, String> headerMap, AbsRequestBack<JsonElement> requestBack) {
        Log.v("DESC",
                "默认PUT JSON 字符串请求,已处理返回状态,只需关系异常和正常返回的业务数据（可调用ReBean getBean getList getPage getStringDate等解析数据）");
        ThreadPool.execute(new Runnable() {

            @Override
            public void run() {
                try {
                    OkhttpUtil.okHttpPut(url, json, headerMap,
                            requestBack == null ? null : new CallBackUtil.CallBackJsonOnject() {
                                @Override
                                public void onFailure(Call call, Exception e) {
                                    if (requestBack != null)
                                        requestBack.requestErrorBack(NetInterface.getContext().getString(R.string.net_on_failure));
                                }
                                @Override
                                public void onResponse(JsonObject jsonObject) {
                                    onResponseJson(requestBack,jsonObject,url);
                                }
                            });
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

    }


    ////-----------------------------------文件-----------------------------------------------------------
    /**
     * 文件多文件请求-模版
     *
     * @param file       上传的文件
     * @param fileList   用于单字段的多文件
     * @param fileMap    用于对字段的多文件
     */
    public void request(String methodType, String url, String jsonStr, File file, List<File> fileList, String file_key, Map<String, File> fileMap, String file_type,
                        Map<String, String> paramsMap, Map<String, String> headerMap, AbsRequestBack<JsonElement> requestBack) {
        Log.v("DESC",
                "默认请求,已处理返回状态,只需关系异常和正常返回的业务数据（可调用ReBean getBean getList getPage getStringDate等解析数据）");
        ThreadPool.execute(new Runnable() {

            @Override
            public void run() {
                try {
                    // All body options (jsonStr, a single file, fileList under file_key, fileMap
                    // keyed by field, file_type, paramsMap) are passed through unchanged. How they
                    // are combined into one request body is decided inside okHttpRequest for
                    // methodType.
                    OkhttpUtil.okHttpRequest(methodType, url, jsonStr, file, fileList, file_key, fileMap, file_type, paramsMap, headerMap,
                            requestBack == null ? null : new CallBackUtil.CallBackJsonOnject() {
                                @Override
                                public void onFailure(Call call, Exception e) {
                                    if (requestBack != null)
                                        requestBack.requestErrorBack(NetInterface.getContext().getString(R.string.net_on_failure));
                                }
                                @Override
                                public void onResponse(JsonObject jsonObject) {
                                    onResponseJson(requestBack,jsonObject,url);
                                }
                                @Override
                                public void onProgress(float progress, long total) {
                                    super.onProgress(progress, total);
                                    // Progress is forwarded so the caller can track uploads of
                                    // file, fileList or fileMap.
                                    requestBack.onProgress(progress, total);
                                }
                            });
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }



    /**
     * Every status-aware request variant ends here with the parsed response object. A null
     * requestBack makes the response be ignored.
     */
    protected void onResponseJson(AbsRequestBack<JsonElement> requestBack, JsonObject jsonObject,String url){
        if (requestBack == null) {
            return;
        }
        // Only responses from the getFront() prefix or the fixed host are treated as platform
        // replies with a status/data envelope.
        if (url.startsWith(getFront()) || url.startsWith("https://app.example/")) {//基础平台接口通过状态判断
            // 500 is the default for when status cannot be read. That case then goes to reqFail
            // and looks up net_failed_500, or the fallback text if none exists.
            int status = 500;
            try {
                status = getStatus(jsonObject);
            }catch(Exception e){
                // The failing URL, raw body and exception message are saved under "userLog" in
                // SPUtil, replacing any earlier entry written with putString on that key.
                SPUtil.putString("userLog","请求接口获取数据为空："+url+"\n"+jsonObject.toString()+"\n"+e.getMessage());
            }
            // Example: {"status":201,"data":[1,2]} passes [1,2] to requestSuccessBack.
            // {"status":401} triggers re-login. {"status":404} delivers the net_failed_404 text if
            // that resource exists. If "data" is absent, get returns null and null is passed on.
            if (netSecc(status)) {
                requestBack.requestSuccessBack(jsonObject.get("data"));
            } else {
                reqFail(status, requestBack);
            }
        } else {//非接口为标准返回
            // Other hosts get the whole object with no status check. An error body from such a
            // host therefore still arrives through requestSuccessBack.
            requestBack.requestSuccessBack(jsonObject);
        }

    }



}
