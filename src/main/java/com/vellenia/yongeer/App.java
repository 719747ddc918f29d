/*
 * Application subclass that gives BaseApplication its login screen, product id, relogin hook and
 * font-scale settings. It keeps a static reference to itself for getInstance and getAppVersion.
 */
package com.vellenia.yongeer;

import android.app.Activity;
import android.content.pm.PackageManager;

import com.vellenia.context.BaseApplication;
import com.vellenia.net.NetInterface;
import com.vellenia.yongeer.constant.Constant;
import com.vellenia.yongeer.ui.activity.MainActivity;

public class App extends BaseApplication {

    private static App instance;

    @Override
    public void onCreate() {
        super.onCreate();
        // Set only here, so getInstance returns null, and getAppVersion throws, until the
        // application has been created.
        instance = this;
    }

    @Override
    protected Class<? extends Activity> getLoginActivity() {
        return MainActivity.class;
    }

    @Override
    public String getProductId() {
        return Constant.PRODUCT_ID;
    }

    @Override
    protected NetInterface.IRelogin getRelogin() {
        return new NetInterface.IRelogin() {
            @Override
            public void relgoinBefor() {
                // Every activity tracked by ActivityCollector is closed before relogin proceeds.
                ActivityCollector.finishAll();
            }
        };
    }

    public static App getInstance() {
        return instance;
    }

    @Override
    protected boolean isFontScale() {
        return false;
    }

    @Override
    protected float maxFontScale() {
        return 0;
    }

    @Override
    protected float minFontScale() {
        return 0;
    }

    public static String getAppVersion() {
        String version = "";
        try {
            // A versionName of 1.2.0 yields "V1.2.0"; on NameNotFoundException the empty string is
            // returned instead.
            version = "V" + instance.getPackageManager().getPackageInfo(instance.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return version;
    }
}
