/*
 * Wraps the account endpoints (session check, code request, code or password login and
 * registration, password and contact changes, third-party login and logout) as methods on a
 * NetData subclass. Most methods build a parameter map or a ClientUserLoginVo, stamp in
 * NetInterface.getProductId() and hand it to the inherited postDual or postJsonDual helpers.
 * loginWithPwd, getCode and loginWithTripartite instead post through OkhttpUtil on a ThreadPool
 * thread and parse the ReBean status themselves, treating 200 or 201 as success. The session kept
 * by SessionUtil is the shared state: getCode stores the session returned with the code, so
 * code-based login and registration expect getCode to run first, and loginOut removes that
 * session. A static timestamp throttles getCode across all instances.
 */
package com.vellenia.net.api;

import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import com.google.gson.JsonElement;
import com.vellenia.net.AbsRequestBack;
import com.vellenia.net.NetData;
import com.vellenia.net.NetInterface;
import com.vellenia.net.R;
import com.vellenia.net.bean.ClientUserLoginVo;
import com.vellenia.net.bean.ReBean;
import com.vellenia.net.okHttp.CallBackUtil;
import com.vellenia.net.okHttp.OkhttpUtil;
import com.vellenia.net.thread.ThreadPool;
import com.vellenia.net.util.ContextUtil;
import com.vellenia.net.util.SessionUtil;
import com.vellenia.net.util.UseLogUtil;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.TreeMap;

import okhttp3.Call;
import okhttp3.Response;

/**
 * 认证登录
 */
public class NetDataAuth extends NetData {
    /**
     * Epoch milliseconds of the last getCode request that passed the throttle. It is static, so
     * every NetDataAuth instance shares it, and it starts at 0 so the first request is never
     * throttled.
     */
    private static long getCodeTime = 0;

    /**
     * 自动登录检查Token是否有效
     *
     * 没有 cookie 时直接回调 requestReLoginBack
     */
    public void inspectToken(AbsRequestBack<JsonElement> requestBack) {
        Log.v("DESC", "自动登录检查Token是否有效");
        // Without a stored cookie there is no session to check, so the caller is sent to re-login
        // without any network round trip.
        if (SessionUtil.getCookie() == null) {
            requestBack.requestReLoginBack();
            return;
        }
        // No params or headers are sent; postDual in the base class judges the reply and picks the
        // callback.
        postDual(POST_CHECK_SESSION_URL, null, null, requestBack);
    }

    /**
     * 全用户信息登录注册
     *
     * 请先调用验证码接口 getCode
     * 成功后保存返回的 session
     */
    public void loginReg(ClientUserLoginVo clientUserLoginVo, final AbsRequestBack<String> requestBack) {
        Log.v("DESC", "全用户信息登录注册");
        // When code equals this literal, both the cookie check and the null-code check are skipped
        // and the request goes straight out. Any other value, including null, needs an earlier
        // getCode call that left a session.
        if (!TextUtils.equals(clientUserLoginVo.code, "sjty2014")) {
            if (SessionUtil.getCookie() == null) {
                // Returns after the toast without calling requestBack, so the caller gets no
                // callback on this path or the next one.
                Toast.makeText(NetInterface.getContext(), R.string.net_need_fisrt_code, Toast.LENGTH_LONG).show();
                return;
            }
            if (clientUserLoginVo.code == null) {
                Toast.makeText(NetInterface.getContext(), R.string.net_need_input_code, Toast.LENGTH_LONG).show();
                return;
            }
        }
        // productId is always overwritten here, so any value the caller put in the vo is ignored.
        clientUserLoginVo.productId = NetInterface.getProductId();
        // An inner callback wraps the caller's callback, which is why the caller receives a String
        // rather than the raw JsonElement.
        postJsonDual(LOGIN_REG, clientUserLoginVo.getParamsMap(), null, new AbsRequestBack<JsonElement>() {
            @Override
            public void requestSuccessBack(JsonElement jsonElement) {
                super.requestSuccessBack(jsonElement);
                // The body of a successful reply carries the session token, read with
                // ReBean.getString and stored before the caller is told.
                String token = ReBean.getString(jsonElement);
                SessionUtil.saveSession(token);
                // The caller is handed only the localized success text, never the token.
                if (requestBack != null)
                    requestBack.requestSuccessBack(NetInterface.getContext().getString(R.string.net_success));
            }

            @Override
            public void requestFailAlway(String msg) {
                // Only requestFailAlway is forwarded to the caller; the other failure hooks keep
                // the base AbsRequestBack behaviour.
                super.requestFailAlway(msg);
                if (requestBack != null)
                    requestBack.requestFailAlway(msg);
            }
        });
    }

    /**
     * 用验证码注册登录
     * @deprecated 请使用 loginReg
     */
    @Deprecated
    public void loginAndRegiWithCode(String contactKey, String code,String userName,Integer age, final AbsRequestBack<String> requestBack) {
        Log.v("DESC", "用验证码注册登录");
        ClientUserLoginVo loginVo = new ClientUserLoginVo();
        loginVo.contactKey = contactKey;
        loginVo.code =code;
        loginVo.userName = userName;
        loginVo.age = age;
        // Only packs the arguments into a ClientUserLoginVo, so the getCode-first checks in
        // loginReg apply unchanged.
        loginReg(loginVo, requestBack);
    }

    /**
     * 账号密码登录
     * <P>
     * 登录成功后自动保存 session
     */
    public void loginWithPwd(String contactKey, String pwd, final AbsRequestBack<String> requestBack) {
        Log.v("DESC", "账号密码登录");
        // A TreeMap keeps the form fields in key order.
        Map<String, String> params = new TreeMap<>();
        params.put("contactKey", contactKey);
        params.put("productId", NetInterface.getProductId());
        params.put("password", pwd);

        // The post runs on a ThreadPool thread, and requestBack is called directly from the
        // OkhttpUtil callback without going through a handler.
        ThreadPool.execute(new Runnable() {
            @Override
            public void run() {
                OkhttpUtil.okHttpPost(POST_LOG_IN_URL, params, null, new CallBackUtil.CallBackDefault() {
                    @Override
                    public void onFailure(Call call, Exception e) {
                        Log.e("fail", e.toString());
                        requestBack.requestErrorBack(NetInterface.getContext().getString(R.string.net_on_failure));
                    }

                    @Override
                    public void onResponse(Response response) {
                        try {
                            // The body is read once. A null body, a non-JSON reply or a read
                            // failure lands in the catch and is reported as a network error.
                            String result = response.body().string();
                            Log.e("su", result);
                            ReBean reBean = ReBean.getDateGson().fromJson(result, ReBean.class);
                            // Both 200 and 201 count as success; any other status goes to the
                            // inherited reqFail together with requestBack.
                            if (reBean.getStatus() == 200||reBean.getStatus() == 201) {
                                // The session is taken from the HTTP response itself through the
                                // Response overload, unlike loginReg, which saves a token string
                                // from the body.
                                SessionUtil.saveSession(response);
                                requestBack.requestSuccessBack(NetInterface.getContext().getString(R.string.net_success));
                            } else {
                                reqFail(reBean.getStatus(), requestBack);
                            }

                        } catch (Exception e) {
                            Log.e("sjty net", e.getMessage(), e);
                            requestBack.requestErrorBack(NetInterface.getContext().getString(R.string.net_on_failure));
                        }

                    }
                });

            }
        });

    }



    /**
     * 获取验证码
     *
     * @param contactKey 传入邮箱或者电话
     */
    public void getCode(String contactKey, AbsRequestBack<String> requestBack) {
        // Delegates with no phone country prefix.
        getCode(contactKey, null, requestBack);
    }

    public void getCode(String contactKey, String phoneCode, AbsRequestBack<String> requestBack) {
        // Applies the default minimum gap of 60 seconds between code requests.
        getCode(contactKey, 60, phoneCode, requestBack);
    }

    /**
     * @param limitSec 两次请求的最小间隔（秒）
     */
    public void getCode(final String contactKey, int limitSec, final String phoneCode, final AbsRequestBack<String> requestBack) {
        Log.v("DESC", "获取验证码\n" +
                "contactKey 邮箱或电话");
        // Example: with limitSec 60 and a previous request 45000 ms ago, 45000 < 60000, so the
        // call is refused with the frequent-operation message; at 61000 ms it goes ahead. A
        // limitSec of 0 turns the throttle off.
        if ((System.currentTimeMillis() - getCodeTime) < (limitSec * 1000)) {
            requestBack.requestBussFailBack(NetInterface.getContext().getString(R.string.frequent_operation));
            return;
        }
        // The timestamp is set before the request is sent, so a request that later fails still
        // blocks another one for limitSec seconds.
        getCodeTime = System.currentTimeMillis();

        final Map<String, String> params = new HashMap<>();
        params.put("contactKey", contactKey);
        params.put("productId", NetInterface.getProductId());
        // Sends the language code of the device's default locale, for example "en".
        params.put("language", Locale.getDefault().getLanguage());
        // globalRoaming is sent only when a phoneCode is given.
        if (phoneCode != null) {
            params.put("globalRoaming", phoneCode);
        }
        params.put("simulation", "0");
        ThreadPool.execute(new Runnable() {
            @Override
            public void run() {
                OkhttpUtil.okHttpPost(GET_CODE, params, null, new CallBackUtil.CallBackDefault() {
                    @Override
                    public void onFailure(Call call, Exception e) {
                        requestBack.requestErrorBack(NetInterface.getContext().getString(R.string.net_on_failure));
                    }

                    @Override
                    public void onResponse(Response response) {
                        try {
                            String result = response.body().string();
                            Log.e("code", result);
                            ReBean reBean = ReBean.getDateGson().fromJson(result, ReBean.class);
                            if (reBean.getStatus() == 200||reBean.getStatus() == 201) {
                                // Stores the session cookie from this response, which is what
                                // loginReg and regWithAll later look for with
                                // SessionUtil.getCookie().
                                SessionUtil.saveSession(response);
                                requestBack.requestSuccessBack(NetInterface.getContext().getString(R.string.net_success));
                            } else {
                                reqFail(reBean.getStatus(), requestBack);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            requestBack.requestErrorBack(NetInterface.getContext().getString(R.string.net_on_failure));
                        }
                    }
                });
            }
        });
    }


    /**
     * 重置密码
     * 只有配置好的产品才能用
     *
     * @param contactKey
     */
    public void resetPwdByContactKey(String contactKey, AbsRequestBack<JsonElement> requestBack) {
        Log.v("DESC", "重置密码\n" +
                "只有配置好的产品才能用");
        Map<String, String> params = new HashMap<>();
        params.put("contactKey", contactKey);
        params.put("productId", NetInterface.getProductId());
        // The language is fixed here, unlike getCode, which uses the device locale.
        params.put("language", "en_US");
        params.put("simulation", "0");
        postDual(RESET_PWD_BY_CONTACTKEY, params, null, requestBack);
    }


    /**
     * 全用户信息的注册
     *
     * <p/>
     * productId 客户端已经自动填入，不需要在 clientUserLoginVo 手动输入
     * <p/>
     * 需要先获取验证码（有session）
     *
     * @param requestBack 请检查 回调参数 JsonElement.status 业务逻辑 code 200通过
     */
    public void regWithAll(ClientUserLoginVo clientUserLoginVo, final AbsRequestBack<JsonElement> requestBack) {
        Log.v("DESC", "全用户信息的注册");
        // Same getCode-first checks as loginReg but without the literal-code bypass; both failures
        // only toast and return without a callback.
        if (SessionUtil.getCookie() == null) {
            Toast.makeText(NetInterface.getContext(), R.string.net_need_fisrt_code, Toast.LENGTH_LONG).show();
            return;
        }
        if (clientUserLoginVo.code == null) {
            Toast.makeText(NetInterface.getContext(), R.string.net_need_input_code, Toast.LENGTH_LONG).show();
            return;
        }
        clientUserLoginVo.productId = NetInterface.getProductId();
        // The raw JsonElement is passed through, so the caller must check the business status
        // itself.
        postJsonDual(POST_REGIST_WITH_ALL_URL, clientUserLoginVo.getParamsMap(), null, requestBack);
    }


    /**
     * 账号密码 验证码注册
     *
     * <P>
     * 需要先获取验证码
     *
     * @param requestBack 请检查 回调参数 JsonElement.status 业务逻辑 code 200通过
     */
    @Deprecated
    public void regPassAndCode(String contactKey, String pwd, String code, AbsRequestBack<JsonElement> requestBack) {
        Log.v("DESC", "账号密码验证码用户注册");
        Map<String, String> params = new HashMap<>();
        params.put("contactKey", contactKey);
        params.put("productId", NetInterface.getProductId());
        params.put("password", pwd);
        params.put("code", code);
        postDual(POST_REGIST_URL, params, null, requestBack);
    }


    /**
     * 根据code修改邮箱或者电话号码
     *
     * <p/>
     * 需要getCode 获取校验码
     *
     * @param requestBack 请检查 回调参数 JsonElement.status 业务逻辑 code 200通过
     */
    public void updatePhoneEmailByCode(String contactKey, String code, AbsRequestBack<JsonElement> requestBack) {
        Log.v("DESC", "修改邮箱或者电话号码");
        Map<String, String> params = new HashMap<>();
        params.put("contactKey", contactKey);
        params.put("productId",  NetInterface.getProductId());
        params.put("code", code);
        postDual(UDPATE_PHONE_EMAIL_BY_CODE, params, null, requestBack);
    }


    /**
     * 用code修改密码
     *
     * @param contactKey
     * @param pwd
     * @param code
     * @param requestBack 请检查 回调参数 JsonElement.status 业务逻辑 code 200通过
     */
    public void passwordReset(String contactKey, String pwd, String code, AbsRequestBack<JsonElement> requestBack) {
        Log.v("DESC", "用code修改密码");
        Map<String, String> params = new HashMap<>();
        params.put("contactKey", contactKey);
        params.put("productId", NetInterface.getProductId());
        params.put("newPwd", pwd);
        params.put("code", code);
        postDual(POST_RESET_URL, params, null, requestBack);
    }

    /**
     * 登录
     *
     * <P>
     * 第三方登录
     */
    @Deprecated
    public void loginWithTripartite(String openId, String userName, String loginType, AbsRequestBack requestBack) {
        Log.v("DESC", "第三方登录\n" +
                "填入了电话号码或者邮箱会合并账号");
        ClientUserLoginVo clientUserLoginVo = new ClientUserLoginVo();
        clientUserLoginVo.name = userName;
        clientUserLoginVo.tripartiteLoginType = loginType;
        clientUserLoginVo.tripartiteLoginKey = openId;
        // The vo carries only the name, login type and key; every other field keeps its default.
        loginWithTripartite( clientUserLoginVo,  requestBack);
    }

    public  void loginWithTripartite(ClientUserLoginVo clientUserLoginVo, final AbsRequestBack requestBack){

        Log.v("DESC", "第三方登录\n" +
                "填入了电话号码或者邮箱会合并账号");
        ThreadPool.execute(new Runnable() {
            @Override
            public void run() {
                // The whole vo is serialized with ReBean's Gson, and productId is not filled in
                // here, unlike loginReg.
                OkhttpUtil.okHttpPostJson( LOGIN_WITH_TRIPARTITE, ReBean.getDateGson().toJson(clientUserLoginVo), null,new CallBackUtil.CallBackDefault() {
                    @Override
                    public void onFailure(Call call, Exception e) {
                        requestBack.requestErrorBack(NetInterface.getContext().getString(R.string.net_on_failure));
                    }

                    @Override
                    public void onResponse(Response response) {
                        try {
                            String result = response.body().string();
                            Log.e("code", result);
                            ReBean reBean = ReBean.getDateGson().fromJson(result, ReBean.class);
                            if (reBean.getStatus() == 200 || reBean.getStatus() == 201) {
                                // As in loginWithPwd, the session is saved from the response only
                                // on status 200 or 201.
                                SessionUtil.saveSession(response);
                                requestBack.requestSuccessBack(NetInterface.getContext().getString(R.string.net_success));
                            } else {
                                reqFail(reBean.getStatus(), requestBack);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            requestBack.requestErrorBack(NetInterface.getContext().getString(R.string.net_on_failure));
                        }
                    }
                });
            }
        });
    }

    /**
     * 退出登录
     * 上报日志 移除session 跳转登录界面
     */
    public void loginOut() {
        Log.v("DESC", "推出登录\n" +
                "上报日志\n" +
                "移除SESSIOn（应该调用退出接口）\n" +
                "退出到登录界面");
        //上报日志
        UseLogUtil.addUseLog();
        // The use log is added first and the session removed next, so later inspectToken calls go
        // straight to re-login. Then ContextUtil.goRelogin runs, and no server call is made here.
        SessionUtil.remove();
        ContextUtil.goRelogin();
    }
}
