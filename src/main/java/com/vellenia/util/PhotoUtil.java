/*
 * Takes a photo from the camera or the gallery and passes it to UCrop for a square crop of at most
 * 500×500, giving the cropped image's Uri to the caller. Callers run permissionCheck, which asks
 * for the camera permission through PermissionsUtil, then call getPhotoFromCamera or
 * getPhotoFromDicm. Each of these starts an activity under its own request code. The host Activity
 * must forward its onActivityResult calls here. The first result starts UCrop and returns null,
 * and the UCrop result that follows returns the output Uri. The camera target file lives in the
 * static tempFile and is also stored through SPUtil, so it can be rebuilt when the static is null.
 * Crop destinations come from buildUri.
 */
package com.vellenia.util;

import android.app.Activity;
import android.content.ClipData;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.Log;

import androidx.core.content.FileProvider;

import com.hjq.permissions.OnPermissionCallback;
import com.hjq.permissions.permission.PermissionLists;
import com.hjq.permissions.permission.base.IPermission;
import com.yalantis.ucrop.UCrop;

import java.io.File;

public class PhotoUtil {

    private final static String TAG = "PhotoUtil";

    // 相册请求码
    private static final int DICM_REQUEST_CODE = 1698;
    /**
     * Separates results from the picker used on newer API levels from ACTION_PICK results, because
     * the two return the image in different places.
     */
    private static final int DICM_REQUEST_CODE_1 = 1697;
    // 相机请求码
    private static final int CAMERA_REQUEST_CODE = 1699;

    /**
     * Holds the camera output file between launching the camera and handling its result, so only
     * one capture can be pending. Its path is stored under TEMP_FILE_KEY too, for a result that
     * reaches a new process.
     */
    private static File tempFile;
    private static final String TEMP_FILE_KEY = "PhotoUtil.tempFile";

    /**
     * 打开相机前权限验证
     */
    public static void permissionCheck(Activity mContext, String desc, OnPermissionCallback callback) {
        // A null description falls back to the string resource; an empty one is passed as is and
        // PermissionsUtil treats it as no dialog.
        PermissionsUtil.requiresPermissions(mContext, new IPermission[]{
                PermissionLists.getCameraPermission(),
        }, desc != null ? desc : mContext.getString(R.string.permissions_photo_desc), callback);
    }

    /**
     * 启动相机拍照
     */
    public static void getPhotoFromCamera(Activity mContext, String authority) {
        // A null authority falls back to SjtyFileProvider.PROVIDERAUTHORITY_DUAL, read after
        // calling checkAuthor; onActivityResult repeats the same fallback.
        if (authority == null) {
            SjtyFileProvider.checkAuthor();
            authority = SjtyFileProvider.PROVIDERAUTHORITY_DUAL;
        }

        // 创建临时文件
        PhotoUtil.tempFile = new File(mContext.getExternalFilesDir(Environment.DIRECTORY_DCIM),
                System.currentTimeMillis() + ".png");
        // Stored before the camera starts so the path can be recovered in onActivityResult if
        // tempFile is null by then.
        SPUtil.putString(TEMP_FILE_KEY, PhotoUtil.tempFile.getPath());
        // 调用系统的拍照功能
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // Lets the camera app write to the content Uri. setFlags replaces any flags already on the
        // intent.
        intent.setFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        // FileProvider throws IllegalArgumentException if the authority's configured paths do not
        // cover the external DCIM files directory.
        Uri imageUri = FileProvider.getUriForFile(mContext, authority, PhotoUtil.tempFile);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
        mContext.startActivityForResult(intent, PhotoUtil.CAMERA_REQUEST_CODE);
    }

    /**
     * 启动相册打开自带图库功能
     */
    public static void getPhotoFromDicm(Activity mContext) {
        // Up to API 32 (S_V2) this uses ACTION_PICK, which returns the image in getData; from API
        // 33 it uses the Photo Picker, which may return it in ClipData.
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.S_V2) {
            Intent intent = new Intent(Intent.ACTION_PICK);
            intent.setType("image/*");
            mContext.startActivityForResult(intent, PhotoUtil.DICM_REQUEST_CODE);
        } else {
            Intent intent = new Intent(MediaStore.ACTION_PICK_IMAGES);
            intent.setType("image/*");
            mContext.startActivityForResult(intent, DICM_REQUEST_CODE_1);
        }
    }

    /**
     * 从自带相机拍照/相册完成获取后续操作
     */
    public static Uri onActivityResult(int requestCode, int resultCode, Intent data, Activity mContext, String authority) throws Throwable {
        // The switch only starts cropping. The crop result itself arrives later under
        // UCrop.REQUEST_CROP, falls to default, and is handled after the switch.
        switch (requestCode) {
            case PhotoUtil.CAMERA_REQUEST_CODE:
                Log.e(TAG, "onActivityResult 相机返回 : "+ resultCode);
                if (resultCode == Activity.RESULT_OK) {
                    if (authority == null) {
                        SjtyFileProvider.checkAuthor();
                        authority = SjtyFileProvider.PROVIDERAUTHORITY_DUAL;
                    }
                    if (PhotoUtil.tempFile == null) {
                        // Rebuilds the file from the path saved in getPhotoFromCamera; the same
                        // authority must be passed so the Uri resolves.
                        PhotoUtil.tempFile = new File(SPUtil.getString(TEMP_FILE_KEY));
                    }
                    Uri inputUri = FileProvider.getUriForFile(mContext, authority, PhotoUtil.tempFile);//通过FileProvider创建一个content类型的Uri
                    // A 1:1 ratio capped at 500×500. The output goes to a new cache file from
                    // buildUri, and UCrop reports back to the same Activity.
                    UCrop.of(inputUri, buildUri(mContext))
                            .withAspectRatio(1, 1)
                            .withMaxResultSize(500, 500)
                            .start(mContext);
                }
                break;
            case PhotoUtil.DICM_REQUEST_CODE:
                Log.e(TAG, "onActivityResult 相册返回 : " + resultCode);
                if (resultCode == Activity.RESULT_OK) {
                    Uri uri = data.getData();
                    if (uri != null) {
                        UCrop.of(uri, buildUri(mContext))
                                .withAspectRatio(1, 1)
                                .withMaxResultSize(500, 500)
                                .start(mContext);
                    } else {
                        Log.e("e", "null");
                    }
                }

                break;
            case DICM_REQUEST_CODE_1:
                Log.e(TAG, "onActivityResult 1 相册返回 : " + resultCode);
                if (resultCode == Activity.RESULT_OK) {
                    ClipData clipData = data.getClipData();
                    if (clipData != null) {
                        // Only a single selection is cropped. With more items no crop starts and
                        // the method returns null.
                        if (clipData.getItemCount() == 1) { //只选了一张照片
                            Uri inputUri = clipData.getItemAt(0).getUri();
                            if (inputUri != null) {
                                UCrop.of(inputUri, buildUri(mContext))
                                        .withAspectRatio(1, 1)
                                        .withMaxResultSize(500, 500)
                                        .start(mContext);
                            }
                        } else {
                            Log.e(TAG, "onActivityResult: clipData.getItemCount() > 1  未做处理");
                            for (int i = 0; i < clipData.getItemCount(); i++) {
                                Uri inputUri = clipData.getItemAt(i).getUri();

                            }
                        }
                    } else {
                        // No ClipData means the picker put the single image in getData instead.
                        Uri uri = data.getData();
                        if (uri != null) {
                            UCrop.of(uri, buildUri(mContext))
                                    .withAspectRatio(1, 1)
                                    .withMaxResultSize(500, 500)
                                    .start(mContext);
                        } else {
                            Log.e("e", "null");
                        }
                    }
                }
                break;
            default:
                break;
        }
        // Checked on every call after the switch, so a camera or gallery result returns null here
        // and only the UCrop result returns a Uri.
        if (resultCode == Activity.RESULT_OK && requestCode == UCrop.REQUEST_CROP) {
            Log.e(TAG, "onActivityResult 裁剪返回 : RESULT_OK");
            return UCrop.getOutput(data);
        } else if (resultCode == UCrop.RESULT_ERROR) {
            Log.e(TAG, "onActivityResult 裁剪返回 : RESULT_ERROR");
            // Any call with UCrop.RESULT_ERROR throws the Throwable that UCrop packed into data.
            throw UCrop.getError(data);
        }

        // Returned for cancelled results, for calls that only started a crop, and for request
        // codes this class does not use.
        return null;
    }

    /**
     * 存放裁剪的临时路径
     */
    public static Uri buildUri(Activity activity) {
        // The crop output goes under the app cache in a "cacheImage" folder that mkdirs creates on
        // first use.
        File file = activity.getCacheDir();//data/data/包名/cache
        File outImage = new File(file.getAbsolutePath() + File.separator + "cacheImage");
        if (!outImage.exists()) {
            outImage.mkdirs();// 创建父路径
        }
        // A name like "<currentTimeMillis>_crop_temp.png" gives each crop its own file. Older
        // files are not deleted here.
        outImage = new File(outImage, System.currentTimeMillis() + "_crop_temp.png");
        Log.e("getPath", outImage.getAbsolutePath());
        return Uri.fromFile(outImage);
    }
}
