/*
 * Holds one lazily created WeChat API handle for the whole process and uses it for two requests:
 * an auth request for login and a web page share. Both entry points call getWXAPI first. That call
 * creates the handle, registers the app id and listens for the refresh broadcast so the id is
 * registered again later. When the handle is missing or the app is not installed, both show the
 * no_weichat toast and return false.
 */
package com.vellenia.tripartite.wechat;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.util.Log;
import android.widget.Toast;

import com.vellenia.net.NetInterface;
import com.vellenia.net.R;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.io.ByteArrayOutputStream;

public class WXAPIUtil {

    /**
     * Shared by every method in this class and set once by getWXAPI; it stays null until the first
     * call.
     */
    private static IWXAPI api ;


    public static IWXAPI getWXAPI() {
        Log.v("DESC","获取实例化的WXAPI");
        // Only the first call builds the handle and the receiver; later calls return the cached
        // instance, so the receiver is registered once.
        if(api == null){
            Log.v("DESC","注册到微信，实例化WXAPI");
            api = WXAPIFactory.createWXAPI(NetInterface.getContext(), NetInterface.getWxAppId(), false);
            api.registerApp(NetInterface.getWxAppId());
            BroadcastReceiver apiRegisterReceiver = new BroadcastReceiver() {
                @Override
                public void onReceive(Context context, Intent intent) {
                    // Registers the same app id again whenever the refresh broadcast arrives.
                    api.registerApp(NetInterface.getWxAppId());
                }
            };
            IntentFilter refreshFilter = new IntentFilter("com.tencent.mm.plugin.openapi.Intent.ACTION_REFRESH_WXAPP");
            // Registered as exported, so the broadcast that WeChat sends is delivered to this
            // receiver.
            NetInterface.getContext().registerReceiver(apiRegisterReceiver, refreshFilter, Context.RECEIVER_EXPORTED);
        }
        return api;
    }

    public static boolean viewWXLoginClick(){
        Log.v("DESC","点击微信登录按钮");
        getWXAPI();
        if(api != null && api.isWXAppInstalled()){
            SendAuth.Req req = new SendAuth.Req();
            req.scope = "snsapi_userinfo";
            req.state = "wechat_sdk_demo";
            // Returns what sendReq reports, which says whether the request was handed over, not
            // whether login succeeded.
            return api.sendReq(req);
        }else{
            Toast.makeText(NetInterface.getContext(),NetInterface.getContext().getString(R.string.no_weichat),Toast.LENGTH_LONG).show();
            return false;
        }
    }

    public static boolean shareToWX(String webpageUrl,String title,String description,Bitmap thumb,int scene){
        getWXAPI();
        if(api != null && api.isWXAppInstalled()){
            WXWebpageObject webpage = new WXWebpageObject();
            webpage.webpageUrl = webpageUrl;
            WXMediaMessage msg = new WXMediaMessage();
            msg.mediaObject = webpage;
            msg.title = title;
            msg.description = description;

            if(thumb != null){
                // Scales the thumbnail to 120 by 120 pixels with filtering, so a large source
                // gives a small thumbData payload; aspect ratio is not kept, e.g. a 240x120 bitmap
                // becomes square.
                Bitmap visibleBitmap = Bitmap.createScaledBitmap(thumb,120,120,true);
                msg.thumbData = bitmapToByteArray(visibleBitmap, Bitmap.CompressFormat.PNG,100);
            }

            SendMessageToWX.Req req = new SendMessageToWX.Req();
            // The current time in milliseconds tags this request so it can be told apart from
            // earlier shares.
            req.transaction = String.valueOf(System.currentTimeMillis());
            req.message = msg;
            // scene is passed through unchecked; the caller chooses the share target with a
            // SendMessageToWX.Req scene constant.
            req.scene = scene;

            return api.sendReq(req);
        }else{
            Toast.makeText(NetInterface.getContext(),NetInterface.getContext().getString(R.string.no_weichat),Toast.LENGTH_LONG).show();
            return false;
        }

    }

    /**
     * Encodes the whole bitmap into memory; with PNG the quality argument is ignored because the
     * format is lossless.
     */
    private static byte[] bitmapToByteArray(Bitmap originBitmap,Bitmap.CompressFormat format, int quality) {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        originBitmap.compress(format, quality, baos);
        return baos.toByteArray();
    }
}
