/*
 * Holds the server base address and builds endpoint URLs from it. FRONT and mIsSjtyApi are static
 * and are changed together by setFront. The static getters concatenate on each call, so they
 * follow a later setFront. The instance fields are built once, when an object is created, and keep
 * whichever front was current then.
 */
package com.vellenia.net;

public class LocationData {
    private static String FRONT = "https://app.vendor-api.example/";// 大前缀
    /**
     * This is final and separate from FRONT, so setFront never changes it.
     */
    public static final String FRONT_SJTY_SYS = "https://app.vendor-api.example/";// 给所有cms系统公用的前缀 登录和注册
    public static boolean mIsSjtyApi = true;// 用于区分走合作方接口还是默认接口
    /**
     * These copies duplicate the static getters but are frozen at construction.
     */
    private String WEB_VIEW_URL = getFront() + "webHtml/html/";
    private String TIPS_WEB_VIEW_URL = getFront() + "webHtml/tips/tips.html";
    private String FILE_BASE_URL = getFront() + "webFile/file/";

    public static String getFront() {
        return FRONT;
    }

    /**
     * The front is stored without checks. Paths are appended directly, so it needs a trailing
     * slash, as in a front ending in "/" followed by "webHtml/html/".
     */
    public static void setFront(String front, boolean isSjtyApi) {
        FRONT = front;
        LocationData.mIsSjtyApi = isSjtyApi;
    }

    /**
     * html 基础资源前缀
     */
    public static String getWEB_VIEW_URL() {
        return getFront() + "webHtml/html/";
    }

    /**
     * html 错误提示文件
     */
    public static String getTIPS_WEB_VIEW_URL() {
        return getFront() + "webHtml/tips/tips.html";
    }

    /**
     * 静态文件 基础资源前缀
     */
    public static String getFILE_BASE_URL() {
        return getFront() + "webFile/file/";
    }

    /**
     * 检测登录session
     */
    protected String POST_CHECK_SESSION_URL = getFront() + "sjtyApi/app/checkSession";
    /**
     * 注册
     */
    protected String POST_REGIST_URL= getFront() + "sjtyApi/app/register";
    protected String POST_REGIST_WITH_ALL_URL= getFront() + "sjtyApi/app/registerWithAll";
    /**
     * 登录
     */
    protected String POST_LOG_IN_URL= getFront() + "sjtyApi/app/login";
    /**
     * 发送注册验证码by联系方式
     */
    protected String GET_CODE= getFront() + "sjtyApi/app/sendCode_1";
    /**
     * 验证码登录注册
     */
    protected String LOGIN_REG_WOTH_CODE= getFront() + "sjtyApi/app/loginAndRegiWithCode";
    /**
     * 静默登录注册 (没有账号自动注册)
     */
    protected String LOGIN_REG= getFront() + "sjtyApi/app/loginAndReg";
    /**
     * 密码重置
     */
    protected String POST_RESET_URL= getFront() + "sjtyApi/app/updatePwdByCode";
    /**
     * Like each endpoint field in this class, this is formed from getFront() when the object is
     * created.
     */
    protected String LOGIN_WITH_TRIPARTITE = getFront() + "sjtyApi/app/loginWithTripartite";
    /**
     * 用户头像修改
     */
    protected String PUT_USER_IMG = getFront() + "sjtyApi/app/clientUser/updatePortrait";
    /**
     * 用户信息修改
     */
    protected String PUT_USER_INFO_URL = getFront() + "sjtyApi/app/clientUser/update";
    /**
     * 修改手机号或邮箱by验证码
     */
    protected String UDPATE_PHONE_EMAIL_BY_CODE = getFront() + "sjtyApi/app/updatePhoneOrEmailByCode";
    /**
     * 根据联系方式重置密码
     */
    protected String RESET_PWD_BY_CONTACTKEY = getFront() + "sjtyApi/app/resetPwdByContactKey";
    /**
     * 获取用户信息
     */
    protected String GET_SELF_INFO = getFront() + "sjtyApi/app/clientUser/getSelfInfo";
    /**
     * 获取域名
     */
    protected String GET_WEB_BASE_URL = getFront() + "sjtyApi/app/getWebBaseUrl";
    protected String GET_WEB_FILE_BASE_URL = getFront() + "sjtyApi/app/getWebFileBaseUrl";
}
