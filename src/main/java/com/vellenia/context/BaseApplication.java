/*
 * Application base that, in onCreate, passes the subclass's product id, login activity, relogin
 * handler and font-scale settings to NetInterface.init, then passes the WeChat id and secret to
 * NetInterface.setWeChat. The constructor only logs a usage note.
 */
package com.vellenia.context;

import android.app.Activity;
import android.app.Application;
import android.util.Log;

import com.vellenia.net.NetInterface;

public abstract class BaseApplication extends Application {
    protected abstract Class<? extends Activity> getLoginActivity();
    protected abstract String getProductId();
    protected abstract NetInterface.IRelogin getRelogin();
    protected abstract float maxFontScale();
    protected abstract float minFontScale();
    protected abstract boolean isFontScale();
    /**
     * Both WeChat getters return null by default, so setWeChat receives nulls unless a subclass
     * overrides them.
     */
    protected String getWXAppId() {return null;}
    protected String getWXAppSecret() {return null;}

    public BaseApplication() {
        Log.v("DESC",
                "需要实现一下三个方法："
                        + "\ngetLoginActivity() 提供登录界面Class "
                        + "\ngetProductId() 提供crm后台的产品id "
                        + "\ngetRelogin() 重新登录需要做的事情 "
                        + "\n需要在获取到定位权限后调用LocationUtil.getCurrLocation();否则第一次提交日志可能没有位置信息");
    }

    @Override
    public void onCreate() {
        super.onCreate();
        NetInterface.init(this, getProductId(), getLoginActivity(), getRelogin(), maxFontScale(), minFontScale(), isFontScale());
        NetInterface.setWeChat(getWXAppId(), getWXAppSecret());
    }

}
