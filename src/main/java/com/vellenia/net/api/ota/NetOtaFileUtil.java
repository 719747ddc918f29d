/*
 * Fetches over-the-air upgrade data for a product from the server and can place the upgrade file
 * in the app cache directory, reporting each outcome through NetOtaCallBack. getOtaInfoWithFile
 * first loads the product's factory list and picks the entry matching productSub. It checks that
 * entry's BLE and upgrade-method fields, then runs the private getOtaInfo with downloading on. The
 * public getOtaInfo runs the same version lookup with downloading off and a fresh OtaFactory. The
 * version lookup copies the latest version's fields into the OtaFactory, and getOtaFile either
 * reports an existing cached file or downloads it through DownloadUtil. Every step is
 * asynchronous, so results arrive only through the callback.
 */
package com.vellenia.net.api.ota;

import android.content.Context;
import android.util.Log;

import com.google.gson.JsonElement;
import com.vellenia.net.AbsRequestBack;
import com.vellenia.net.LocationData;
import com.vellenia.net.NetInterface;
import com.vellenia.net.R;
import com.vellenia.net.api.NetDataOta;
import com.vellenia.net.api.NetDataOtaFactory;
import com.vellenia.net.bean.OtaFactory;
import com.vellenia.net.bean.OtaFile;
import com.vellenia.net.bean.ReBean;

import java.io.File;
import java.io.IOException;
import java.util.List;
import java.util.UUID;

public class NetOtaFileUtil {
    private static final String TAG = "OtaNetFileUtil";
    /**
     * backInfo(null) means the server sent no usable data, while onFailed carries an OtaFactory
     * only when a download failed. The deprecated methods are not called in this class, and
     * onProgress and onSuccess do nothing by default.
     */
    public interface NetOtaCallBack {
        void backInfo(OtaFactory ota);
        default void onProgress(int progress){

        }
        default void onSuccess(OtaFactory ota){

        }
        void onFailed(String msg, OtaFactory ota);

        @Deprecated
        default void back(boolean isMustUpdate,OtaFactory ota) {

        }

        @Deprecated
         default void onNotUpgradeFile() {

        }

        @Deprecated
        default  void empty() {

        }
    }

    /**
     * A null productId falls back to NetInterface.getProductId(). The later version lookup uses
     * the product id of the matched entry, not this argument.
     */
    public static void getOtaInfoWithFile(Context context,String productId, String productSub,boolean isProd, String versionNo,NetOtaCallBack back) {
        productId = productId == null?NetInterface.getProductId():productId;
        new NetDataOtaFactory().getOtaFactoryList(productId,productSub,2, new AbsRequestBack<JsonElement>(false) {
            @Override
            public void requestFailAlway(String message) {
                super.requestFailAlway(message);
                Log.e(TAG, "getOtas requestFailAlway:" + message);
                // Request failures pass the server message on with no OtaFactory.
                back.onFailed(message,null);
            }

            @Override
            public void requestSuccessBack(JsonElement jsonElement) {
                super.requestSuccessBack(jsonElement);
                List<OtaFactory> otaFactories = ReBean.getList(jsonElement, OtaFactory.class);
                // A null or empty list goes to backInfo(null), not onFailed, so callers must also
                // handle a null info result.
                if(otaFactories == null || otaFactories.isEmpty()){
                    Log.e(TAG, "getOtas requestSuccessBack: \u6570\u636e\u5f02\u5e38");
                    back.backInfo(null);
                    return;
                }
                OtaFactory otaFactory = null;
                if (otaFactories != null && otaFactories.size()>0){
                    // Matching on productSub is exact and case-sensitive; the first matching entry
                    // wins.
                    for (OtaFactory factory : otaFactories) {
                        if (factory.getProductSub().equals(productSub) ){
                            otaFactory = factory;
                            break;
                        }
                    }
                }

                if(otaFactory == null){
                    // No upgrade file for this product sub
                    back.onFailed(context.getResources().getString(R.string.not_upgrade_file),null);
                    return;
                }
                // An invalid BLE UUID is treated as absent
                try {
                    // UUID.fromString throws for a null or badly formed value, so the field ends
                    // up either a parseable UUID or null.
                    UUID.fromString(otaFactory.getBleUuid());
                } catch (Exception e){
                    otaFactory.setBleUuid(null);
                }
                // At least one of a non-blank BLE name or a valid UUID must remain; for example, a
                // blank name with UUID "abc" fails, since "abc" was cleared above.
                if((otaFactory.getBleName() == null || otaFactory.getBleName().trim().isEmpty())
                        && (otaFactory.getBleUuid() == null ||otaFactory.getBleUuid().trim().isEmpty()) ){
                    Log.e(TAG, "===goMain: \u6570\u636e\u5f02\u5e38");
                    back.onFailed(context.getResources().getString(R.string.data_exception_ota_filter),null);
                    return;
                }
                // Only the BK and JL upgrade methods are supported
                if( !"bk".equalsIgnoreCase(otaFactory.getFactory()) && !"jl".equalsIgnoreCase(otaFactory.getFactory())){
                    Log.e(TAG, "===goMain: \u6682\u65f6\u53ea\u652f\u6301BK\u548cJL\u84dd\u7259\u5347\u7ea7 ");
                    back.onFailed(context.getResources().getString(R.string.data_exception_ota_factory),null);
                    return;
                }
                Log.e(TAG, "===requestSuccessBack:otaFactory: "
                        + (otaFactory!=null?otaFactory.getProductSub():null));
                // Passes the matched entry so its BLE and factory fields carry through, and passes
                // true so the version lookup goes on to getOtaFile.
                getOtaInfo(context,""+otaFactory.getProductId(),productSub,true,isProd, versionNo,back,otaFactory);
            }
        });

    }
/**
 * Info only: the version lookup ends in backInfo with a new OtaFactory that holds just the version
 * and file fields.
 */
public static void getOtaInfo(Context context,String productId, String productSub,boolean isProd, String versionNo,NetOtaCallBack back){
    getOtaInfo(context, productId, productSub,false, isProd,  versionNo, back,null);
}

    /**
     * Makes the upgrade file available in the cache directory, downloading it if it is not there yet.
     */
    public static void getOtaFile(Context context,OtaFactory ota,NetOtaCallBack back) {
        // The file name from the server is resolved inside the cache directory, and a name like
        // "../x" is refused before the existence check.
        File cacheFile = new File(context.getCacheDir(), ota.getFileName());
        if (!isInsideDir(context.getCacheDir(), cacheFile)) {
            Log.e(TAG, "===getOtaFile: invalid file name: " + ota.getFileName());
            if (back != null) {
                back.onFailed(context.getResources().getString(R.string.not_upgrade_file),null);
            }
            return;
        }
        // Any existing file with that name counts as cached; its size and content are not checked,
        // and nothing is downloaded.
        if (cacheFile.exists()) {
            if (back != null) {
                back.onSuccess(ota);
            }
            return;
        }
        // The file is not cached yet; the file address must be valid to download it
        if(ota.getFileUrl() == null || ota.getFileUrl().trim().isEmpty()){
            back.onFailed(context.getResources().getString(R.string.not_upgrade_file),null);
            return;
        }
        String fileDirPath = context.getCacheDir().getAbsolutePath();
        String fileName = ota.getFileName();
        // The server's fileUrl is joined to LocationData.getFILE_BASE_URL() by plain string
        // concatenation.
        String fileUrl = LocationData.getFILE_BASE_URL() + ota.getFileUrl();
        // The listener runs on OkHttp's background thread, so back is also called off the caller's
        // thread.
        DownloadUtil.get().download(fileUrl, fileDirPath, fileName, new DownloadUtil.OnDownloadListener() {
            @Override
            public void onDownloadSuccess(File file) {
                if(back != null){
                    back.onSuccess(ota);
                }
                Log.e(TAG, "===onDownloadSuccess: " + file.getAbsolutePath());
            }
            @Override
            public void onDownloading(int progress) {
                 if(back != null){
                     back.onProgress(progress);
                 }
                 Log.e(TAG,"===onDownloading:progress: " + progress);
            }
            @Override
            public void onDownloadFailed(Exception e) {
                e.printStackTrace();
                if(back != null){
                    // Remove the partially downloaded file
                    File fileDir = new File(fileDirPath);
                    if (fileDir.exists()){
                        File file = new File(fileDir, fileName);
                        if (file.exists()){
                            file.delete();
                        }
                    }
                    // Only download failures hand the OtaFactory to onFailed; lookup failures pass
                    // null.
                    back.onFailed(context.getResources().getString(R.string.download_file_failed),ota);
                }
                Log.e(TAG, "===goMain onDownloadFailed: \u6587\u4ef6\u4e0b\u8f7d\u5931\u8d25");
            }
        });
    }


    /**
     * Same containment test as in DownloadUtil: canonical paths plus a trailing separator, and
     * false when resolution fails.
     */
    private static boolean isInsideDir(File dir, File file) {
        try {
            String base = dir.getCanonicalPath();
            String path = file.getCanonicalPath();
            return path.startsWith(base.endsWith(File.separator) ? base : base + File.separator);
        } catch (IOException e) {
            return false;
        }
    }

    /**
     * Queries lastVersion with productSub, versionNo and isProd; a null productId again falls back
     * to NetInterface.getProductId().
     */
    private static void  getOtaInfo(Context context,String productId, String productSub, boolean isDownloadFile,boolean isProd, String versionNo,NetOtaCallBack back,OtaFactory otaFactory) {
        productId = productId == null?NetInterface.getProductId():productId;
        new NetDataOta().lastVersion(productId,productSub, versionNo, isProd, new AbsRequestBack<JsonElement>(false) {
            @Override
            public void requestFailAlway(String message) {
                super.requestFailAlway(message);
                Log.e(TAG, "===goMain requestFailAlway: " + message );
                back.onFailed(message,null);
            }

            @Override
            public void requestSuccessBack(JsonElement jsonElement) {
                super.requestSuccessBack(jsonElement);
                OtaFile otaFile = ReBean.getBean(jsonElement, OtaFile.class);
                // A null result, for example from a JsonNull payload, is reported as
                // backInfo(null).
                if(otaFile == null) {
                    Log.e(TAG, "===goMain requestSuccessBack: \u6682\u65e0\u5347\u7ea7\u6587\u4ef6");
                    back.backInfo(null);
                    return;
                }
                Log.e(TAG, "===requestSuccessBack:" +
                        "\u83b7\u53d6\u5347\u7ea7\u6587\u4ef6\u548c\u4fe1\u606f\u6210\u529f:ProductSub: "+otaFile.getProductSub()+" VersionName: "+otaFile.getVersionName()+" VersionNo: "+otaFile.getVersionNo());
                OtaFactory factory = new OtaFactory();
                // Reusing the given entry keeps its BLE and factory fields. Only the version and
                // file fields below are overwritten, and the caller's object is changed in place.
                if (otaFactory!=null) factory = otaFactory;
                factory.setVersionNo(otaFile.getVersionNo());
                factory.setVersionName(otaFile.getVersionName());
                factory.setVersionDesc(otaFile.getVersionDesc());
                factory.setFileName(otaFile.getFileName());
                factory.setFileUrl(otaFile.getFileUrl());
                // The info-only path stops here; the download path continues with getOtaFile using
                // the merged entry.
                if(!isDownloadFile){
                    back.backInfo(factory);
                    return;
                }
                getOtaFile(context,factory,back);
            }
        });
    }

}
