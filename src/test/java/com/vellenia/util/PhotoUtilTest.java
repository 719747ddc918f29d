/*
 * Runs PhotoUtil's pick-then-crop flow under Robolectric. A gallery or camera request is started
 * for a result, and its answer passes through PhotoUtil.onActivityResult, which starts a UCrop
 * request. The crop screen's result is then fed back to produce the final picture Uri.
 * PickActivity keeps whatever onActivityResult returns, so null means the flow is still between
 * steps. The camera test clears PhotoUtil's static tempFile and recreates the screen, to show the
 * photo can still be cropped once that static is gone.
 */
package com.vellenia.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.provider.MediaStore;

import com.yalantis.ucrop.UCrop;
import com.yalantis.ucrop.UCropActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;

@RunWith(RobolectricTestRunner.class)
public class PhotoUtilTest {

    /** A screen that hands its results to PhotoUtil, as the library's callers do. */
    public static class PickActivity extends Activity {
        /**
         * Last value returned by PhotoUtil.onActivityResult. It is still null after the gallery
         * answer, because only the crop result yields a picture.
         */
        Uri picture;

        @Override
        protected void onActivityResult(int requestCode, int resultCode, Intent data) {
            try {
                picture = PhotoUtil.onActivityResult(requestCode, resultCode, data, this, null);
            } catch (Throwable e) {
                // Wrapping any throwable in an AssertionError lets a checked exception from
                // PhotoUtil fail the test, since the overridden method cannot declare it.
                throw new AssertionError(e);
            }
        }
    }

    @Test
    public void aPictureFromTheGalleryComesBackCropped() throws Exception {
        PickActivity activity = Robolectric.buildActivity(PickActivity.class).setup().get();
        File picked = new File(activity.getCacheDir(), "gallery.png");
        try (FileOutputStream out = new FileOutputStream(picked)) {
            // A real 1200x800 PNG is written so the crop screen has a decodable image, and its
            // cropped output can be decoded again at the end.
            Bitmap.createBitmap(1200, 800, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }

        PhotoUtil.getPhotoFromDicm(activity);
        ShadowActivity.IntentForResult gallery = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(MediaStore.ACTION_PICK_IMAGES, gallery.intent.getAction());
        // The gallery answers with a file Uri. PhotoUtil does not return it yet; it starts the
        // crop request read next.
        shadowOf(activity).receiveResult(gallery.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picked)));
        assertNull(activity.picture);

        ShadowActivity.IntentForResult crop = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(UCrop.REQUEST_CROP, crop.requestCode);
        // The test relies on create() alone being enough for the UCropActivity built from the crop
        // intent to set the result code and intent that the shadow reads back.
        UCropActivity cropScreen = Robolectric.buildActivity(UCropActivity.class, crop.intent).create().get();
        shadowOf(activity).receiveResult(crop.intent, shadowOf(cropScreen).getResultCode(), shadowOf(cropScreen).getResultIntent());

        assertTrue(activity.picture.getPath().endsWith("_crop_temp.png")); // the crop's output
        assertNotNull(BitmapFactory.decodeFile(activity.picture.getPath()));
    }

    @Test
    public void aPhotoFromTheCameraIsCroppedWhenTheAppWasRestartedMeanwhile() throws Exception {
        ActivityController<PickActivity> screen = Robolectric.buildActivity(PickActivity.class).setup();
        PhotoUtil.getPhotoFromCamera(screen.get(), null);
        ShadowActivity.IntentForResult camera = shadowOf(screen.get()).getNextStartedActivityForResult();
        // The camera intent carries the Uri it expects the photo in. An 800x600 PNG is written
        // there through the content resolver, as a camera app would.
        Uri output = camera.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        try (OutputStream out = screen.get().getContentResolver().openOutputStream(output)) {
            Bitmap.createBitmap(800, 600, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }

        // The process was killed while the camera was in front: its statics are gone, the screen is rebuilt.
        ReflectionHelpers.setStaticField(PhotoUtil.class, "tempFile", null);
        // The new activity instance gets the camera result with null data, so PhotoUtil has to
        // find the photo without the intent and without the cleared static.
        PickActivity restarted = screen.recreate().get();
        restarted.onActivityResult(camera.requestCode, Activity.RESULT_OK, null);

        ShadowActivity.IntentForResult crop = shadowOf(restarted).getNextStartedActivityForResult();
        assertEquals(UCrop.REQUEST_CROP, crop.requestCode);
        UCropActivity cropScreen = Robolectric.buildActivity(UCropActivity.class, crop.intent).create().get();
        restarted.onActivityResult(crop.requestCode, shadowOf(cropScreen).getResultCode(), shadowOf(cropScreen).getResultIntent());
        assertNotNull(BitmapFactory.decodeFile(restarted.picture.getPath()));
    }
}
