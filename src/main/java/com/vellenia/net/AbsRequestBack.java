/*
 * Callback base for network requests, generic in the success payload type. Network errors,
 * business errors and 401 relogin each go by default into requestFailAlway. That method toasts the
 * message with the NetInterface context unless getShowDualErrMsg() is false or the message is
 * blank. The constructor chosen fixes both flags, and each defaults to true.
 */
package com.vellenia.net;

import android.util.Log;
import android.widget.Toast;

import com.vellenia.net.util.ContextUtil;

public abstract class AbsRequestBack<T> {
    protected boolean showDualErrMsg =true;//普通错误码是否toast展示服务端返回错误码msg
    protected boolean relogin =true;//401时是否跳转登录界面
    public AbsRequestBack(){
        Log.v("DESC","网络请求回调");
    }
    /**
     * @param showDualErrMsg 是否toast展示服务端返回错误码msg
     */
    public AbsRequestBack(boolean showDualErrMsg) {
        Log.v("DESC","网络请求回调 是否toast默认错误内容");
        this.showDualErrMsg = showDualErrMsg;
    }
    /**
     * @param showDualErrMsg 是否toast展示服务端返回错误码msg
     * @param relogin 401时是否跳转登录界面
     */
    public AbsRequestBack(boolean showDualErrMsg,boolean relogin) {
        Log.v("DESC","网络请求回调 是否toast默认错误内容 \n401是否跳转到登录界面");
        this.showDualErrMsg = showDualErrMsg;
        this.relogin = relogin;
    }
    public boolean getShowDualErrMsg() {
        Log.v("DESC","是否toast默认错误内容");
        return showDualErrMsg;
    }

    /**
     * 网络等异常回调,需小心处理UI操作,若不是在主线程刷UI统一放到activity.runOnUiThread();
     * 如果不进行统一处理,同一处理方法requestFailAlway()
     */
    public void requestErrorBack(String msg){
        Log.v("DESC","网络异常回调\n调用requestFailAlway()方法处理统一逻辑");
        requestFailAlway(msg);
    };
    /**
     * 业务逻辑错误回调,小心处理UI操作,如果不进行统一处理,同一处理方法requestFailAlway()
     */
    public void requestBussFailBack(String msg){
        Log.v("DESC","业务异常回调\n调用requestFailAlway()方法处理统一逻辑");
        requestFailAlway(msg);
    };
    /**
     * 401需要重新登录回调,小心处理UI操作,如果不进行统一处理,同一处理方法requestFailAlway()
     */
    public void requestReLoginBack(){
        Log.v("DESC","401需要重新登录一样\n调用requestFailAlway()方法处理统一逻辑\n重新登录");
        requestFailAlway(NetInterface.getContext().getString(R.string.net_need_re_login));
        //重新登录,如果不想跳转登录界面的话可以传入false
        if(relogin) {
            ContextUtil.goRelogin();
        }
    };
    /**
     * 所有错误信息统一调用
     */
    public void requestFailAlway(String msg){
        Log.v("DESC","异常统一处理逻辑");
        // The flag is read through the overridable getter, so a subclass can decide per call.
        if(getShowDualErrMsg()){
            // Null, empty or whitespace-only messages are dropped; for example "  " trims to ""
            // and shows no toast.
            if (msg == null || "".equals(msg.trim()))
                return;
            /* toast展示错误提示 */
            Toast.makeText(NetInterface.getContext(), msg, Toast.LENGTH_LONG).show();
        }
    }

    /**
     * 业务逻辑成功回调,小心处理UI操作
     */
    public void requestSuccessBack(T json){
        Log.v("DESC","成功回调");
    };
    /**
     * A no-op by default; subclasses override it to track progress.
     */
    public void onProgress(float progress, long total) {}
}
