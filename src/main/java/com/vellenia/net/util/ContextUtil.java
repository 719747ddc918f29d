/*
 * Sends the user to the login screen from any thread by posting the work to NetInterface.handler;
 * the relogin hook runs before the screen opens, and each step is skipped when nothing is
 * registered for it.
 */
package com.vellenia.net.util;

import android.app.Activity;
import android.content.Intent;

import com.vellenia.net.NetInterface;

public class ContextUtil {

    /**
     * 重新登录：在主线程先执行 IRelogin.relgoinBefor()，再打开登录界面
     */
    public static void goRelogin() {
        NetInterface.handler.post(new Runnable() {
            @Override
            public void run() {
                if (NetInterface.getRelogin() != null) {
                    NetInterface.getRelogin().relgoinBefor();
                }
                Class<? extends Activity> loginClazz = NetInterface.getLoginActityClazz();
                if (loginClazz != null) {
                    // NEW_TASK lets the start succeed from a context that is not an activity, and
                    // CLEAR_TOP closes the screens above an existing login screen instead of
                    // stacking another one.
                    NetInterface.getContext().startActivity(new Intent(NetInterface.getContext(), loginClazz)
                            .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP));
                }
            }
        });
    }
}
