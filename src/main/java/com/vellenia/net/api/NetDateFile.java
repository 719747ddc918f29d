/*
 * Uploads files either to the app's own server or to an OSS bucket. add posts the file as
 * multipart data, with the product id, through the inherited request helper. The OSS path first
 * makes sure there is an STS token: the static aliyunToken is reused unless it is null or
 * isExpire(60) reports expiry, and otherwise getAliToken fetches a new one, stamps its creation
 * time and then uploads. The private upload runs on a ThreadPool thread, builds an OSSClient from
 * the token, puts the file under dir plus its file name, and posts the result or error back
 * through NetInterface.handler.
 */
package com.vellenia.net.api;

import android.app.Application;
import android.util.Log;

import com.alibaba.sdk.android.oss.ClientConfiguration;
import com.alibaba.sdk.android.oss.ClientException;
import com.alibaba.sdk.android.oss.OSS;
import com.alibaba.sdk.android.oss.OSSClient;
import com.alibaba.sdk.android.oss.ServiceException;
import com.alibaba.sdk.android.oss.common.auth.OSSStsTokenCredentialProvider;
import com.alibaba.sdk.android.oss.model.PutObjectRequest;
import com.alibaba.sdk.android.oss.model.PutObjectResult;
import com.google.gson.JsonElement;
import com.vellenia.net.AbsRequestBack;
import com.vellenia.net.NetData;
import com.vellenia.net.NetInterface;
import com.vellenia.net.R;
import com.vellenia.net.bean.AliyunToken;
import com.vellenia.net.bean.ReBean;
import com.vellenia.net.thread.ThreadPool;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

/**
 * 文件
 */
public class NetDateFile extends NetData {

    /**
     * 上传文件到服务器（无需登录）
     */
    public void add(File file, final AbsRequestBack<JsonElement> requestBack) {
        Map<String, File> fileMap = new HashMap<>();
        fileMap.put("file", file);

        Map<String, String> data = new HashMap<>();
        data.put("productId", NetInterface.getProductId());

        // The file goes under the form key "file" with the content type fixed to image/jpeg, and
        // productId is sent as a form field.
        request("POST", getFront()+"sjtyApi/app/fileRef/unlogin/addWithFile", null, null, null,
                null, fileMap, "image/jpeg; charset=utf-8", data, null, requestBack);
    }
    /**
     * 上传到aliyun OSS，使用默认的token接口
     * @param pathFile 本地文件路径
     * @param dir OSS 目录 例 feedback/2342
     */
    public void uploadAliOSS( Application application,String pathFile,String dir,final AbsRequestBack<String> requestBack) {
        uploadAliOSS(application,null,pathFile,dir, requestBack);
    }

    /**
     * 上传到aliyun OSS，token 缓存未过期时直接使用，否则重新获取
     * @param apiPath 获取token的接口路径，null 时用默认接口
     * @param pathFile 本地文件路径
     * @param dir OSS 目录 例 feedback/2342
     */
    public void uploadAliOSS(final Application application, String apiPath, final String pathFile, final String dir, final AbsRequestBack<String> requestBack) {
        // A fresh token is fetched when none is cached yet or when isExpire, given 60, reports the
        // cached one as expired.
        if(aliyunToken == null || aliyunToken.isExpire(60)){
            getAliToken(apiPath,new AbsRequestBack<JsonElement>(){
                @Override
                public void requestSuccessBack(JsonElement jsonElement) {
                    super.requestSuccessBack(jsonElement);
                    // The parsed token replaces the static cache for all instances before it is
                    // checked for null.
                    aliyunToken = ReBean.getBean(jsonElement,AliyunToken.class);
                    if(aliyunToken == null){
                        // A body that does not map to an AliyunToken ends the flow through the
                        // requestErrorBack override below, which forwards the message to the
                        // caller.
                        requestErrorBack(application.getResources().getString(R.string.net_failed_204));
                        return;
                    }
                    // Stamps the local creation time that later isExpire checks rely on.
                    aliyunToken.setCreateTimeSec();
                    uploadAliOSS(application,  pathFile, dir, aliyunToken, requestBack);
                }

                @Override
                public void requestFailAlway(String msg) {
                    // Every failure hook is forwarded to the caller with a null check, so a failed
                    // token request never reaches the upload step.
                    if(requestBack != null)requestBack.requestFailAlway(msg);
                }

                @Override
                public void requestErrorBack(String msg) {
                    if(requestBack != null)requestBack.requestErrorBack(msg);
                }

                @Override
                public void requestBussFailBack(String msg) {
                    if(requestBack != null)requestBack.requestBussFailBack(msg);
                }

                @Override
                public void requestReLoginBack() {
                    if(requestBack != null)requestBack.requestReLoginBack();
                }
            });
        }else{
            // The cached token is still valid, so the upload starts at once without a token
            // request.
            uploadAliOSS(application, pathFile, dir, aliyunToken, requestBack);
        }
    }
    /**
     * Static cache shared by all NetDateFile instances; only the token callback above ever assigns
     * it.
     */
    private static AliyunToken aliyunToken;
    /**
     * aliyun云文件token
     */
    private void getAliToken(AbsRequestBack<JsonElement> requestBack) {
        getAliToken(null,requestBack);
    }
    /**
     * aliyun云文件token
     */
    public void getAliToken(String path,AbsRequestBack<JsonElement> requestBack) {
        // A null path falls back to the default token endpoint; any path given is appended to
        // getFront().
        postDual(getFront()+ (path == null?"sjtyApi/app/fileRef/getAliToken":path), null, null, requestBack);
    }


    /**
     * 文件上传
     *
     * @param pathFile 本地文件路径
     */
    private void uploadAliOSS(final Application application,  final String pathFile, final String dir, final AliyunToken token, final AbsRequestBack<String> requestBack) {
        ThreadPool.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    // The key id, secret and security token from the server form the STS
                    // credentials, and a new client is built for every upload.
                    OSSStsTokenCredentialProvider credentialProvider = new OSSStsTokenCredentialProvider(token.getAccessKeyId(), token.getAccessKeySecret(),token.getSecurityToken());
                    ClientConfiguration conf = new ClientConfiguration();
                    conf.setConnectionTimeout(15 * 1000); // 连接超时15秒
                    conf.setSocketTimeout(15 * 1000); // socket超时15秒
                    conf.setMaxConcurrentRequest(5); // 最大并发请求数5个
                    conf.setMaxErrorRetry(2); // 失败后最大重试次数2次
                    OSS oss = new OSSClient(application, token.getEndpoint(), credentialProvider, conf);
                    // The object key is dir plus the local file name; for example dir
                    // "feedback/2342" and pathFile "/sdcard/a.jpg" give "feedback/2342/a.jpg".
                    final PutObjectRequest put = new PutObjectRequest(token.getBucket(), dir+"/"+ new File(pathFile).getName(), pathFile);
                    Log.e("NetDataMaterial"," put.getObjectKey(): "+ put.getObjectKey());
                    try {
                        // putObject blocks until the upload ends, which is why the work runs on a
                        // ThreadPool thread.
                        PutObjectResult putResult = oss.putObject(put);
                        Log.e("NetDataMaterial"," PutObjectResult: "+ ReBean.getDateGson().toJson(putResult));
                        if(requestBack != null)
                            NetInterface.handler.post(new Runnable() {
                                @Override
                                public void run() {
                                    // 返回文件的访问地址
                                    requestBack.requestSuccessBack(token.getFileUrl(put .getObjectKey())) ;
                                }
                            });
                    } catch (ClientException e) {
                        e.printStackTrace();
                        if(requestBack != null)
                            NetInterface.handler.post(new Runnable() {
                                @Override
                                public void run() {
                                    requestBack.requestErrorBack(application.getResources().getString(R.string.net_on_failure));
                                }
                            });
                    } catch (ServiceException e) {
                        // Service errors are logged with the request id, error code, host id and
                        // raw message, and the caller gets the generic failure text tagged with
                        // OSS.
                        Log.e("OSS", e.getRequestId());
                        Log.e("OSS", e.getErrorCode());
                        Log.e("OSS", e.getHostId());
                        Log.e("OSS", e.getRawMessage());
                        if(requestBack != null)
                            NetInterface.handler.post(new Runnable() {
                                @Override
                                public void run() {
                                    requestBack.requestErrorBack(application.getResources().getString(R.string.net_failed_204) + " OSS");
                                }
                            });
                    }
                } catch (Exception e) {
                    // The outer catch covers failures while building the credentials, client or
                    // request, and reports the plain failure text.
                    e.printStackTrace();
                    if(requestBack != null)
                        NetInterface.handler.post(new Runnable() {
                            @Override
                            public void run() {
                                requestBack.requestErrorBack(application.getResources().getString(R.string.net_failed_204));
                            }
                        });
                }
            }
        });
    }


}
