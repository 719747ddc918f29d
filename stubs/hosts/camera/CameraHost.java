/*
 * Stand-in for the phone's camera (hardware, not rebuilt) and for the display that gives a
 * TextureView its surface. install adds back camera "0" (JPEG in JPEG_SIZES) to Robolectric's camera
 * shadows (ShadowCameraManager), which open it and configure a capture session. Robolectric draws no
 * hardware layer, so a TextureView never hears that its surface is ready: showPreview does what the
 * display does at the view's first draw. frame is one camera picture, all of one colour, as the
 * JPEG the camera writes to its ImageReader; Robolectric's ImageReader carries no JPEG plane, so a
 * test hands that frame to the app's frame listener.
 * Usage: CameraHost.install(context); CameraHost.showPreview(textureView); CameraHost.frame(Color.BLUE)
 */
package camera;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.SurfaceTexture;
import android.hardware.camera2.CameraCharacteristics;
import android.hardware.camera2.CameraManager;
import android.hardware.camera2.CameraMetadata;
import android.util.Size;
import android.view.TextureView;

import org.robolectric.shadows.ShadowCameraCharacteristics;
import org.robolectric.shadows.StreamConfigurationMapBuilder;

import java.io.ByteArrayOutputStream;

public class CameraHost {
    /** The sizes the camera writes JPEG pictures in. */
    public static final Size[] JPEG_SIZES = {new Size(4032, 3024), new Size(640, 480)};

    public static void install(Context context) {
        // Only hardware level, sensor orientation and JPEG sizes are set; a real camera reports
        // many more keys, lens facing among them.
        CameraCharacteristics characteristics = ShadowCameraCharacteristics.newCameraCharacteristics();
        shadowOf(characteristics).set(CameraCharacteristics.INFO_SUPPORTED_HARDWARE_LEVEL,
                CameraMetadata.INFO_SUPPORTED_HARDWARE_LEVEL_FULL);
        shadowOf(characteristics).set(CameraCharacteristics.SENSOR_ORIENTATION, 90);
        // The camera lists its JPEG sizes under the HAL's BLOB format (0x21).
        shadowOf(characteristics).set(CameraCharacteristics.SCALER_STREAM_CONFIGURATION_MAP, StreamConfigurationMapBuilder.newBuilder()
                .addOutputSize(0x21, JPEG_SIZES[0]).addOutputSize(0x21, JPEG_SIZES[1]).build());
        shadowOf((CameraManager) context.getSystemService(Context.CAMERA_SERVICE)).addCamera("0", characteristics);
    }

    /** The view gets its surface and tells its listener, as at its first hardware draw. */
    public static void showPreview(TextureView view) {
        SurfaceTexture texture = new SurfaceTexture(0);
        view.setSurfaceTexture(texture);
        view.getSurfaceTextureListener().onSurfaceTextureAvailable(texture, view.getWidth(), view.getHeight());
    }

    /** A 64 x 48 picture of one colour, as JPEG. */
    public static byte[] frame(int color) {
        // Always 64 x 48, whichever JPEG_SIZES entry the app picks; a real camera writes its JPEG
        // at the size it was configured for.
        Bitmap picture = Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888);
        picture.eraseColor(color);
        ByteArrayOutputStream jpeg = new ByteArrayOutputStream();
        picture.compress(Bitmap.CompressFormat.JPEG, 100, jpeg);
        return jpeg.toByteArray();
    }
}
