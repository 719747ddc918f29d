/*
 * Streams JPEG frames from camera ID 0 into a TextureView preview and hands each frame's bytes to
 * a listener. Once the view's surface exists, the camera is chosen and a JPEG ImageReader sized to
 * the view is built. Message 1 then asks the SurfaceTextureInit callback to open the camera, and
 * openCamera checks the camera permission before calling CameraManager. When the camera opens, one
 * session feeds both the preview surface and the ImageReader with a repeating request, and every
 * image is copied and sent as message 2 to ImageColorListener. takePic sends a still capture to
 * the same reader, and when the surface is destroyed the session, device and reader are released.
 */
package com.vellenia.yongeer.camera;

import android.app.Activity;
import android.content.Context;
import android.graphics.ImageFormat;
import android.graphics.SurfaceTexture;
import android.hardware.camera2.CameraAccessException;
import android.hardware.camera2.CameraCaptureSession;
import android.hardware.camera2.CameraCharacteristics;
import android.hardware.camera2.CameraDevice;
import android.hardware.camera2.CameraManager;
import android.hardware.camera2.CaptureFailure;
import android.hardware.camera2.CaptureRequest;
import android.hardware.camera2.CaptureResult;
import android.hardware.camera2.TotalCaptureResult;
import android.hardware.camera2.params.Face;
import android.media.Image;
import android.media.ImageReader;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;
import android.util.Log;
import android.util.Size;
import android.view.Surface;
import android.view.TextureView;
import android.widget.Toast;

import androidx.annotation.NonNull;

import com.hjq.permissions.OnPermissionCallback;
import com.hjq.permissions.XXPermissions;
import com.hjq.permissions.permission.PermissionLists;
import com.hjq.permissions.permission.base.IPermission;
import com.vellenia.util.PermissionsUtil;
import com.vellenia.yongeer.R;

import java.nio.ByteBuffer;
import java.util.Arrays;
import java.util.List;

public class Camera2Helper {
    private static final String TAG = "Camera2Helper";

    private TextureView mTextureView;
    private Activity mActivity;
    private CameraManager mCameraManager;
    private String mCameraId;
    private CameraDevice mCameraDevice;
    private CaptureRequest.Builder mBuilder;
    private CameraCharacteristics mCharacteristics;
    private Handler mCameraHandler;
    private ImageReader mImageReader;
    private ImageColorListener mImageColorListener;
    private SurfaceTextureInit surfaceTextureInit;
    /**
     * Set true when the surface becomes available and false when it is destroyed; openCamera does
     * nothing while it is false. The field is public, so callers can also write it directly.
     */
    public boolean isOpenCamera;

    private FirstPermissionCAMERACallback firstPermissionCAMERACallback;

    /**
     * Started in init and quit in releaseCamera. The callbacks in this class are given
     * mCameraHandler, which runs on the main looper, not on this thread.
     */
    private HandlerThread handlerThread = new HandlerThread("CameraThread");
    private CameraCaptureSession mCameraCaptureSession;
    /**
     * Both flags become true on any completed preview capture and false in releaseCamera; takePic
     * does not run until canTakePic is true.
     */
    private boolean canTakePic = false;
    private boolean canExchangeCamera = false;

    public Camera2Helper(Activity activity, TextureView textureView, FirstPermissionCAMERACallback firstPermissionCAMERACallback) {
        this.mTextureView = textureView;
        this.mActivity = activity;
        this.firstPermissionCAMERACallback = firstPermissionCAMERACallback;
        init();
    }

    private void init() {
        mTextureView.setSurfaceTextureListener(mSurfaceTextureListener);
        handlerThread.start();
        // Built on the main looper, so camera callbacks, image callbacks and both listeners all
        // run on the UI thread. Message 1 means the surface is ready for the camera to open;
        // message 2 carries one frame's bytes under the key img_byte.
        mCameraHandler = new Handler(mActivity.getMainLooper()) {
            @Override
            public void handleMessage(@NonNull Message msg) {
                super.handleMessage(msg);
                if (msg.what == 2) {
                    //如果画面帧回调不为空
                    if (mImageColorListener != null) {
                        //回调出去
                        mImageColorListener.imgByte(msg.getData().getByteArray("img_byte"));
                    }
                } else if (msg.what == 1) {
                    if (surfaceTextureInit != null) {
                        // This class never calls openCamera itself, so without a
                        // SurfaceTextureInit nothing here opens the camera after message 1.
                        surfaceTextureInit.toOpenCamera();
                    }
                }
            }
        };
    }

    /**
     * This does nothing until the surface is available and isOpenCamera is set. After a fresh
     * grant, a registered firstPermissionCAMERACallback takes over instead of opening here.
     */
    public void openCamera() {
        if (isOpenCamera) {
            if (mActivity != null) {
                try {
                    if (XXPermissions.isGrantedPermission(mActivity, PermissionLists.getCameraPermission())) {
                        Log.e(TAG, "openCamera: 已经开启相机权限");
                        // Relies on initCameraInfo having set mCameraManager and mCameraId. Any
                        // exception here is caught by the outer catch and only printed.
                        mCameraManager.openCamera(mCameraId, mStateCallback, mCameraHandler);
                    } else {
                        PermissionsUtil.requiresPermissions(mActivity, new IPermission[]{PermissionLists.getCameraPermission()}, mActivity.getString(R.string.allow_camera_permission), new OnPermissionCallback() {
                            @Override
                            public void onResult(@NonNull List<IPermission> grantedList, @NonNull List<IPermission> deniedList) {
                                // Granted means nothing was denied; any denial is treated as a
                                // refusal and only shows a toast.
                                if (deniedList.isEmpty()) {
                                    Log.e(TAG, "onGranted: 刚刚允许了相机权限");
                                    if (firstPermissionCAMERACallback != null) {
                                        //如果是第一次开启该界面  如果获得了相机权限 不需要执行onGranted了   需要在自身界面特别处理
                                        firstPermissionCAMERACallback.onGranted();
                                    } else {
                                        try {
                                            // Exceptions from this later open are swallowed
                                            // without logging.
                                            mCameraManager.openCamera(mCameraId, mStateCallback, mCameraHandler);
                                        } catch (Exception exception) {
                                        }
                                    }
                                } else {
                                    Toast.makeText(mActivity, mActivity.getString(R.string.allow_camera_permission), Toast.LENGTH_SHORT).show();
                                }
                            }
                        });
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    //TextureView相关属性回调接口
    private final TextureView.SurfaceTextureListener mSurfaceTextureListener = new TextureView.SurfaceTextureListener() {
        @Override
        public void onSurfaceTextureAvailable(SurfaceTexture surface, int width, int height) {
            // The flag is set before initCameraInfo so that a later openCamera passes its guard.
            // The camera opens only through message 1, which runs on a later turn of the main
            // queue.
            isOpenCamera = true;
            initCameraInfo(width, height);
            Message message = new Message();
            message.what = 1;
            mCameraHandler.sendMessage(message);
        }

        @Override
        public void onSurfaceTextureSizeChanged(SurfaceTexture surface, int width, int height) {

        }

        @Override
        public boolean onSurfaceTextureDestroyed(SurfaceTexture surface) {
            isOpenCamera = false;
            releaseCamera();
            // Returning true lets the TextureView release the SurfaceTexture itself after this
            // callback.
            return true;
        }

        @Override
        public void onSurfaceTextureUpdated(SurfaceTexture surface) {

        }
    };

    //摄像头相关回调
    private final CameraDevice.StateCallback mStateCallback = new CameraDevice.StateCallback() {
        @Override
        public void onOpened(@NonNull CameraDevice camera) {
            // The device is kept for takePic, closeCamera and releaseCamera, and the session is
            // built at once.
            mCameraDevice = camera;
            createCaptureSession(camera);
        }

        @Override
        public void onDisconnected(@NonNull CameraDevice camera) {
            // On disconnect or error the device is closed and dropped. No reopen is attempted, so
            // the preview stays stopped until the camera is opened again.
            camera.close();
            mCameraDevice = null;
        }

        @Override
        public void onError(@NonNull CameraDevice camera, int error) {
            camera.close();
            mCameraDevice = null;
            Log.e("dddddd", "===onDisconnected: 打开错误"+error);
        }

        @Override
        public void onClosed(@NonNull CameraDevice camera) {
            super.onClosed(camera);
            // closeCamera relies on this callback to clear mCameraDevice, because it closes the
            // device without nulling the field.
            mCameraDevice = null;
        }
    };

    /**
     * Needs both the surface texture and mImageReader; if either is missing, the camera stays open
     * with no session and no frames. On LEGACY hardware, or while the posted reader creation in
     * initCameraInfo is still pending, mImageReader is null.
     */
    private void createCaptureSession(CameraDevice camera) {
        try {
            CaptureRequest.Builder build = camera.createCaptureRequest(CameraDevice.TEMPLATE_PREVIEW);
            if (mTextureView.getSurfaceTexture() != null) {
                Surface surface = new Surface(mTextureView.getSurfaceTexture());
                build.addTarget(surface);
                if (mImageReader != null) {
                    build.addTarget(mImageReader.getSurface());
                    build.set(CaptureRequest.CONTROL_AE_MODE, CaptureRequest.CONTROL_AE_MODE_ON_AUTO_FLASH);
                    build.set(CaptureRequest.CONTROL_AF_MODE, CaptureRequest.CONTROL_AF_MODE_CONTINUOUS_PICTURE);
                    Integer ori = mCharacteristics.get(CameraCharacteristics.SENSOR_ORIENTATION);
                    // Rotates the JPEG 90 degrees past the sensor orientation and wraps into 0 to
                    // 359: sensor 90 gives 180, and sensor 270 gives (270+90)%360 = 0.
                    build.set(CaptureRequest.JPEG_ORIENTATION, (ori + 90) % 360);
                    camera.createCaptureSession(Arrays.asList(surface, mImageReader.getSurface()), new CameraCaptureSession.StateCallback() {
                        @Override
                        public void onConfigured(@NonNull CameraCaptureSession session) {
                            mCameraCaptureSession = session;
                            try {
                                // The repeating request targets both surfaces, so every preview
                                // frame also puts a JPEG into the reader.
                                session.setRepeatingRequest(build.build(), mCaptureCallback, mCameraHandler);
                            } catch (Exception e) {
                                Log.e(TAG, "===onConfigured: " + e);
                                e.printStackTrace();
                            }
                        }

                        @Override
                        public void onConfigureFailed(@NonNull CameraCaptureSession session) {
                            Toast.makeText(mActivity, "===开启预览会话失败！", Toast.LENGTH_SHORT).show();
                        }
                    }, mCameraHandler);
                }
            }
        } catch (CameraAccessException e) {
            e.printStackTrace();
        }
    }

    private final CameraCaptureSession.CaptureCallback mCaptureCallback = new CameraCaptureSession.CaptureCallback() {
        @Override
        public void onCaptureCompleted(@NonNull CameraCaptureSession session, @NonNull CaptureRequest request, @NonNull TotalCaptureResult result) {
            super.onCaptureCompleted(session, request, result);
            Face face[] = result.get(CaptureResult.STATISTICS_FACES);
            // Set on every completed frame, which unlocks picture taking and camera switching.
            canExchangeCamera = true;
            canTakePic = true;
        }

        @Override
        public void onCaptureFailed(@NonNull CameraCaptureSession session, @NonNull CaptureRequest request, @NonNull CaptureFailure failure) {
            super.onCaptureFailed(session, request, failure);
        }
    };

    public void initCameraInfo(int width, int height) {
        //获取摄像头管理
        mCameraManager = (CameraManager) mActivity.getSystemService(Context.CAMERA_SERVICE);
        try {
            //遍历获取可用摄像头列表
            for (String cameraId : mCameraManager.getCameraIdList()) {
                //默认使用ID为0的摄像头
                if (Integer.parseInt(cameraId) == 0) {
                    mCameraId = cameraId;
                }
            }
            //获取当前摄像头特征
            mCharacteristics = mCameraManager.getCameraCharacteristics(mCameraId);
            //不支持CAMERA2
            if (mCharacteristics
                    .get(CameraCharacteristics.INFO_SUPPORTED_HARDWARE_LEVEL).intValue()
                    == CameraCharacteristics.INFO_SUPPORTED_HARDWARE_LEVEL_LEGACY) {
                Toast.makeText(mActivity, "===相机硬件不支持新特性", Toast.LENGTH_SHORT).show();
                // Returning here leaves mImageReader unset, so createCaptureSession later builds
                // no session.
                return;
            }
            //如果 Widget 还没有初始化，则 getWidth() 和 getHeight() 会是 0 或负数
            if (mTextureView.getWidth() <= 0) {
                //等到视图布局完成后再获取尺寸
                mTextureView.post(() -> {
                    // This runs after the view is laid out, so the reader exists only once this
                    // runnable has run.
                    Size size = jpegSize(mTextureView.getWidth(), mTextureView.getHeight());
                    // With maxImages 1, no further image can be acquired until the previous one is
                    // closed, which onImageAvailable does right after copying.
                    mImageReader = ImageReader.newInstance(size.getWidth(), size.getHeight(), ImageFormat.JPEG, 1);
                    //监听相机预览数据信息
                    mImageReader.setOnImageAvailableListener(mOnImageAvailableListener, mCameraHandler);
                });
            } else {
                Size size = jpegSize(mTextureView.getWidth(), mTextureView.getHeight());
                mImageReader = ImageReader.newInstance(size.getWidth(), size.getHeight(), ImageFormat.JPEG, 1);
                mImageReader.setOnImageAvailableListener(mOnImageAvailableListener, mCameraHandler);
            }
        } catch (CameraAccessException e) {
            e.printStackTrace();
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        }
    }

    /**
     * A JPEG ImageReader must have a size the camera outputs, or the session fails to configure:
     * of those, the one whose pixel count is nearest the view's.
     */
    private Size jpegSize(int width, int height) {
        // Example: a 1080x1920 view has 2,073,600 pixels; given sizes 4032x3024 and 1920x1080, the
        // second differs by 0 and is chosen. The comparison is strict, so on a tie the earlier
        // size wins, and aspect ratio is ignored. sizes[0] requires at least one JPEG output size.
        Size[] sizes = mCharacteristics.get(CameraCharacteristics.SCALER_STREAM_CONFIGURATION_MAP).getOutputSizes(ImageFormat.JPEG);
        Size nearest = sizes[0];
        for (Size size : sizes) {
            if (Math.abs(size.getWidth() * size.getHeight() - width * height) < Math.abs(nearest.getWidth() * nearest.getHeight() - width * height)) {
                nearest = size;
            }
        }
        return nearest;
    }

    //画面帧监听回调
    private final ImageReader.OnImageAvailableListener mOnImageAvailableListener = new ImageReader.OnImageAvailableListener() {
        @Override
        public void onImageAvailable(ImageReader reader) {
            if (reader != null) {
                //获取最新的画面帧数据
                Image image = reader.acquireNextImage();
                if (image != null) {
                    // A JPEG image has a single plane holding the whole compressed file, so plane
                    // 0 carries all the data.
                    ByteBuffer buffer = image.getPlanes()[0].getBuffer();
                    // The bytes are copied out because the buffer belongs to the Image and cannot
                    // be used after the image is closed.
                    byte[] imgByte = new byte[buffer.remaining()];
                    //从ByteBuffer读取数据到byte数组
                    buffer.get(imgByte);
                    //关闭图片释放资源
                    image.close();
                    //使用Message机制将回调图像数据发送到主线程调用回调
                    Message message = new Message();
                    Bundle bundle = new Bundle();
                    bundle.putByteArray("img_byte", imgByte);
                    message.what = 2;
                    message.setData(bundle);
                    // mCameraHandler already runs on the main looper, so this only defers delivery
                    // to a later turn of the UI queue.
                    mCameraHandler.sendMessage(message);
                }
            }
        }
    };

    //获取当前相机状态
    public boolean isOpenCamera() {
        return isOpenCamera;
    }

    //设置画面帧监听回调
    public void setImageColorListener(ImageColorListener imageColorListener) {
        this.mImageColorListener = imageColorListener;
    }

    //设置SurfaceTexture回调
    public void setSurfaceTextureInit(SurfaceTextureInit surfaceTextureInit) {
        this.surfaceTextureInit = surfaceTextureInit;
    }

    //拍照
    public void takePic() {
        // Returns silently if the camera is not open, the view's surface is gone, or no preview
        // frame has completed yet.
        if (mCameraDevice == null || !mTextureView.isAvailable() || !canTakePic)
            return;
        try {
            //拍照
            CaptureRequest.Builder cameraBuilder = mCameraDevice.createCaptureRequest(CameraDevice.TEMPLATE_STILL_CAPTURE);
            //设置拍照数据传入的Surface
            cameraBuilder.addTarget(mImageReader.getSurface());
            //设置对焦模式为自动连续对焦
            cameraBuilder.set(CaptureRequest.CONTROL_AF_MODE, CaptureRequest.CONTROL_AF_MODE_CONTINUOUS_PICTURE);
            //配置了自动曝光模式和自动闪光模式，相机会根据环境光自动调整曝光，并在需要时自动开启闪光灯
            cameraBuilder.set(CaptureRequest.CONTROL_AE_MODE, CaptureRequest.CONTROL_AE_MODE_ON_AUTO_FLASH);
            //设置照片的方向
            cameraBuilder.set(CaptureRequest.JPEG_ORIENTATION, 90);
            //拍照
            mCameraCaptureSession.capture(cameraBuilder.build(), null, mCameraHandler);
            //停掉预览
            mCameraCaptureSession.stopRepeating();
        } catch (CameraAccessException e) {
            e.printStackTrace();
        }
    }

    //关闭相机
    public void closeCamera() {
        if (mCameraDevice != null) {
            // Only the device is closed. Its onClosed callback clears mCameraDevice, while the
            // session and ImageReader stay until releaseCamera.
            mCameraDevice.close();
        }
    }

    //先关闭预览 再释放资源
    public void releaseCamera() {
        try {
            // Closing the session before the device and the reader stops the repeating request
            // before its target surfaces are released.
            if (mCameraCaptureSession != null) {
                mCameraCaptureSession.close();
                mCameraCaptureSession = null;
            }
            if (mCameraDevice != null) {
                mCameraDevice.close();
                mCameraDevice = null;
            }
            if (mImageReader != null) {
                mImageReader.close();
                mImageReader = null;
            }
            canExchangeCamera = false;
            canTakePic = false;
            if (handlerThread != null) {
                // handlerThread is started only in init, which runs once from the constructor, so
                // this class does not start it again.
                handlerThread.quitSafely();
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    //画面帧回调接口
    public interface ImageColorListener {
        /**
         * Receives the full JPEG bytes of each preview frame and each still capture, on the main
         * thread.
         */
        void imgByte(byte[] imgByte);
    }

    //TextureView相关回调接口
    public interface SurfaceTextureInit {
        void toOpenCamera();
    }


    /**
     * Called instead of opening the camera when the permission was just granted through
     * openCamera's request, so the owner must then open the camera itself.
     */
    public interface FirstPermissionCAMERACallback {
        void onGranted();
    }


}
