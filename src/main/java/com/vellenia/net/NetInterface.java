/*
 * Holds the network layer's shared settings in static fields and wires them into the app. init
 * stores the application, product id, login page class and relogin callback, then registers
 * crash-report upload, a delayed product-state check and activity lifecycle callbacks. The
 * lifecycle callbacks clamp each activity's font scale, track live activities in a shared list and
 * count, and submit the usage log once the last non-login activity is destroyed. init must run
 * before the getters or finishAll, since until then they return null or act on an empty list;
 * setWeChat must run before the WeChat getters, which throw otherwise.
 */
package com.vellenia.net;

import android.app.Activity;
import android.app.Application;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.widget.Toast;

import com.google.gson.JsonElement;
import com.vellenia.net.api.NetDataAppCrash;
import com.vellenia.net.api.NetDataProduct;
import com.vellenia.net.bean.ReBean;
import com.vellenia.net.util.UseLogUtil;
import com.vellenia.util.CrashHandler;
import com.vellenia.util.PrivacyPolicyUserAgreementUtil;
import com.vellenia.util.SPUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * All state is static and the class is never instantiated here, so every caller in the process
 * sees the same values.
 */
public class NetInterface {

    // 是否要检查产品id有效性
    public static boolean checkProduct = true;
    //日志文件存储到本地
    public static boolean DEBUGLOGSAVE = false;
    public static boolean showLog = false;

    /**
     * Built once on the application's main looper; if construction throws, it stays null and a
     * later init call tries again.
     */
    public static Handler handler;
    private static Application mContext;
    private static String mProductId;
    //微信参数
    private static String WX_APP_ID;
    private static String WX_APP_SECRET;
    //日志提交记录
    private static long startTime;

    private static Class<? extends Activity> mLoginActityClazz;
    private static IRelogin mRelogin;
    // 当前存活的界面数量
    private static int activityCount;
    /**
     * The synchronized wrapper makes each single add, get or remove atomic; the list is filled by
     * the lifecycle callbacks and walked by finishAll.
     */
    private static List<Activity> activityList = Collections.synchronizedList(new ArrayList<Activity>());

    /**
     * 初始化网络层所需的上下文以及必须的参数
     * @param context 上下文
     * @param productId 产品id
     * @param loginClazz 登录页面
     * @param relogin 重登录接口
     * @param fontScaleMax 字体大小最大值，不大于0时不设置上限
     * @param fontScaleMin 字体大小最小值，不大于0时不设置下限
     * @param isFontScale  字体尺寸不跟随系统
     */
    public static void init(Application context, String productId,
                            Class<? extends Activity> loginClazz, IRelogin relogin,
                            float fontScaleMax, float fontScaleMin,boolean isFontScale) {
        Log.v("DESC","Net 库的初始化内容");
        // Checked before any field is assigned, so a failed call leaves earlier state untouched.
        if(context == null){
            throw new RuntimeException("NetInterface init context can not be null");
        }
        // Initialised first because later steps, such as the crash upload's success callback,
        // remove stored values through SPUtil.
        SPUtil.init(context);
        // On a repeated init the existing handler is kept while the other fields are overwritten.
        if(handler == null){
            try {
                handler = new Handler(context.getMainLooper());
            }catch (Exception e){
                e.printStackTrace();
            }
        }
        mContext = context;
        mProductId = productId;
        mLoginActityClazz = loginClazz;
        mRelogin = relogin;
        // Starts the usage-log period at the moment of initialisation.
        resetStartTime();
        //记录上次应该提交未提交的数据
        if(PrivacyPolicyUserAgreementUtil.isAgreeed()){
            UseLogUtil.addUserLogLocalStore();
        }

        //提交上次崩溃日志
        CrashHandler.getInstance().init(mContext.getApplicationContext(), new CrashHandler.ToServer() {
            @Override
            public void sendToServer(String error) {
                // The stored "crash" entry is cleared only in the success callback, so a failed
                // upload leaves it in place.
                new NetDataAppCrash().add(error, new AbsRequestBack<JsonElement>(false) {
                    @Override
                    public void requestSuccessBack(JsonElement obj) {
                        SPUtil.remove("crash");   //提交完删除； 否则（提交失败）下次启动再提交
                    }

                    @Override
                    public boolean getShowDualErrMsg() {
                        return false;
                    }
                });
            }
        });
        // 检查是否被禁
        if(checkProduct){
            checkProductState();
        }
        // 界面生命周期的回调
        initActivityLifecycleCallbacks(fontScaleMax,fontScaleMin,isFontScale);
    }

    /**
     * 检查不被禁，被禁则退出应用
     */
    private static void checkProductState() {
        // 网络请求延时3秒进行
        Handler handler = new Handler(mContext.getMainLooper()){
            // Runs once on the main thread, 3000 ms after the empty message below is posted; this
            // local handler is separate from the static field.
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                new NetDataProduct().checkState(new AbsRequestBack<JsonElement>(false) {
                    public void requestSuccessBack(JsonElement obj) {
                        super.requestSuccessBack(obj);
                        // Only a successful response reading false exits the app; a failed request
                        // leaves it running.
                        if(!ReBean.getBoolean(obj)){
                            productForbidden();
                        }
                    }
                });
            }
        };
        handler.sendEmptyMessageDelayed(0,3000);
    }

    /**
     * Shows the forbidden message, then exits the whole process from a background thread.
     */
    protected static void productForbidden() {
        Toast.makeText(mContext, mContext.getString(R.string.product_forbidden), Toast.LENGTH_LONG).show();
        // Sleeping on a new thread keeps the main thread free so the toast can appear during the 3
        // s before System.exit; an interrupt skips the rest of the wait and exits at once.
        new Thread(new Runnable() {
            public void run() {
                try {
                    Thread.sleep(3000);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                System.exit(0);
            }
        }).start();
    }

    /**
     * 制定字体上限和下限，网络库处理
     * @param fontScaleMax 字体大小最大值，不大于0时不设置上限
     * @param fontScaleMin 字体大小最小值，不大于0时不设置下限
     * @param isFontScale  字体尺寸不跟随系统
     */
    private static void initActivityLifecycleCallbacks(float fontScaleMax,
                                                       float fontScaleMin, final boolean isFontScale) {
        final float maxScale ;
        final float minScale ;
        /*
        避免外部设置初始值顺序出错
         */
        if(fontScaleMax < fontScaleMin){
            maxScale = fontScaleMin;
            minScale = fontScaleMax;
        }else{
            maxScale = fontScaleMax;
            minScale = fontScaleMin;
        }

        mContext.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
                activityCount++;
                if(isFontScale){
                    //限制字体缩放范围
                    Resources resources = activity.getResources();
                    if(resources!=null){
                        Configuration configuration = resources.getConfiguration();
                        float fontScale = configuration.fontScale;
                        // Both checks compare the original scale; e.g. a system scale of 1.5 with
                        // max 1.3 becomes 1.3, while 0.7 with min 0.85 becomes 0.85.
                        if (maxScale > 0 && fontScale > maxScale){
                            configuration.fontScale = maxScale;
                        }
                        if (minScale > 0 && fontScale < minScale){
                            configuration.fontScale = minScale;
                        }
                        configuration.densityDpi = 0;//防止修改密度
                        resources.updateConfiguration(configuration,resources.getDisplayMetrics());
                    }
                }

                //所有界面加入列表，登录界面是否关闭由 finishAll 决定
                activityList.add(activity);
            }

            @Override
            public void onActivityStarted(Activity activity) {

            }

            @Override
            public void onActivityResumed(Activity activity) {
                // Applies the same clamp each time an activity resumes, but calls
                // updateConfiguration only when a bound actually changed the value, and leaves
                // densityDpi alone.
                if(isFontScale){
                    Resources resources = activity.getResources();
                    if(resources!=null){
                        boolean flag = false;
                        Configuration configuration = resources.getConfiguration();
                        float fontScale = configuration.fontScale;
                        if (maxScale > 0 && fontScale > maxScale){
                            configuration.fontScale = maxScale;
                            flag =true;
                        }
                        if (minScale > 0 && fontScale < minScale){
                            configuration.fontScale = minScale;
                            flag =true;
                        }
                        if(flag){
                            resources.updateConfiguration(configuration,resources.getDisplayMetrics());
                        }
                    }
                }
            }

            @Override
            public void onActivityPaused(Activity activity) {
            }

            @Override
            public void onActivityStopped(Activity activity) {
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
                activityCount--;
                Log.d("BaseApplication", "onActivityDestroyed activityCount:" + activityCount);

                // 倒序，移除数据
                for (int i = activityList.size()-1; i>=0; i--) {
                    // Matches by instance, so another live activity of the same class stays
                    // tracked. The loop runs backwards so that removing at index i does not skip
                    // the next entry.
                    if(activityList.get(i) == activity){
                        activityList.remove(i);
                    }
                }
                // The usage log is sent when the last activity goes away, unless that activity's
                // exact class is the login page; with no login class set it is always sent.
                if(activityCount == 0){
                    if(getLoginActityClazz() != null){
                        if(getLoginActityClazz() == activity.getClass()){
                            return;
                        }else{
                            Log.w("BaseApplication", "onActivityDestroyed activityCount==0 且不是登录页面，提交日志");
                            UseLogUtil.addUseLog();
                        }
                    }else{
                        Log.w("BaseApplication", "onActivityDestroyed activityCount==0 没有登录页面，提交日志");
                        UseLogUtil.addUseLog();
                    }
                }
            }
        });
    }

    /**
     * 设置微信参数
     */
    public static void setWeChat(String appId, String appSecret) {
        // Either argument may be null here; the matching getter then throws.
        WX_APP_ID = appId;
        WX_APP_SECRET = appSecret;
    }

    /**
     * The single callback passed to init and returned by getRelogin.
     */
    public interface IRelogin{
        /**
         * 重新登录之前的处理，但是不用处理进行登录页面的跳转及上一页面信息的保存，
         * 已经 处理
         */
        void relgoinBefor();
    }


    /**
     * 重新设置日志开始时间，用于上次日志提交后或者退出登录
     */
    public static void resetStartTime() {
        Log.v("DESC","重新设置日志开始时间，用于上次日志提交后或者退出登录");
        // Wall-clock milliseconds; getStartTime returns it boxed as a Long, and it is 0 before any
        // init.
        startTime = System.currentTimeMillis();
    }

    /**
     * 获取当前的上下文
     */
    public static Application getContext() {
        // Each getter writes a verbose log entry before returning the stored field, which is null
        // before init.
        Log.v("DESC","当前的上下文");
        return mContext;
    }

    /**
     * 获取当前的产品id
     */
    public static String getProductId() {
        Log.v("DESC","当前的产品id");
        return mProductId;
    }

    /**
     * 微信id
     */
    public static String getWxAppId() {
        Log.v("DESC","微信id");
        // Throws instead of returning null when setWeChat was never called or was given null.
        if(WX_APP_ID == null){
            throw new RuntimeException("请在Application中提供或者调用setWeChat()设置值");
        }
        return WX_APP_ID;
    }
    /**
     * 微信Secret
     */
    public static String getWxAppSecret() {
        Log.v("DESC","微信Secret");
        if(WX_APP_SECRET == null){
            throw new RuntimeException("请调用在Application中提供或者setWeChat()设置值");
        }
        return WX_APP_SECRET;
    }

    /**
     * 获取日志开始时间，用于日志记录
     */
    public static Long getStartTime() {
        Log.v("DESC","获取日志开始时间，用于日志记录");
        return startTime;
    }

    /**
     * 获取登录页面的Class
     */
    public static Class<? extends Activity> getLoginActityClazz(){
        Log.v("DESC","获取登录界面的Cllass");
        return mLoginActityClazz;
    }

    /**
     * 获取重新登陆跳转到登录之前的接口
     */
    public static IRelogin getRelogin(){
        Log.v("DESC","获取重新登陆跳转到登录之前的接口");
        return mRelogin;
    }

    /**
     * 关闭所有界面
     * @param finishLogin 是否关闭登录界面
     */
    public static void finishAll(boolean finishLogin) {
        // Walks from the end and only calls finish(); entries leave the list later in
        // onActivityDestroyed. E.g. with [Login, Main, Detail] and finishLogin false, Detail and
        // Main finish and Login stays, since the class test is exact and a subclass of the login
        // page would be finished.
        if(getLoginActityClazz() == null || finishLogin){
            for (int i = activityList.size()-1; i >= 0; i--) {
                activityList.get(i).finish();
            }
        }else{
            for (int i = activityList.size()-1; i >= 0; i--) {
                if(activityList.get(i).getClass() != getLoginActityClazz()){
                    activityList.get(i).finish();
                }
            }
        }
    }
}
