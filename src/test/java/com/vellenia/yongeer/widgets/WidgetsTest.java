/*
 * Builds each widget in code under Robolectric and drives it through the main looper or layout
 * calls. The sliders take a progress, the sound line steps on the looper's clock, the bitmap
 * picker maps a touch after a resize, the wheel keeps a hue across layouts, and a label measures
 * unconstrained.
 */
package com.vellenia.yongeer.widgets;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Looper;
import android.view.ContextThemeWrapper;
import android.view.MotionEvent;
import android.view.View;

import com.vellenia.yongeer.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;

/** The control pages' widgets, built in code as a screen or list would build them. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class WidgetsTest {
    private final ContextThemeWrapper context = new ContextThemeWrapper(RuntimeEnvironment.getApplication(), R.style.Theme_Yingbang);

    @Test
    public void slidersBuiltInCodeMove() {
        SeekBarView brightness = new SeekBarView(context);
        brightness.setSeekBarProgress(40, false);
        assertEquals(40, brightness.getProgress());
        HueSeekbarView hue = new HueSeekbarView(context);
        hue.setSeekBarMax(0, 360);
        hue.setSeekBarProgress(200, false);
        assertEquals(200, hue.getProgress());
    }

    @Test
    public void theSoundLineMovesOneBarEachTickAfterPlayStopPlay() {
        SoundLineView line = new SoundLineView(context);
        line.doPlay();
        line.doPause();
        line.doPlay();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000)); // five ticks of 200 ms
        // Five ticks leave index at 4. A timer left from the first doPlay and not stopped by
        // doPause would add a second step on each tick and push the index past 4.
        assertEquals(4, (int) ReflectionHelpers.getField(line, "index"));
    }

    @Test
    public void anImageSetBeforeLayoutIsFittedAndRefittedWhenTheViewResizes() {
        int[] pixels = new int[200 * 100]; // its left quarter red, the rest blue
        // i % 200 is the column, so columns 0 to 49 are red and columns 50 to 199 are blue.
        for (int i = 0; i < pixels.length; i++) pixels[i] = i % 200 < 50 ? Color.RED : Color.BLUE;
        // A one-slot array lets the listener lambda write the picked colour back.
        int[] picked = new int[1];
        BitmapColorView picker = new BitmapColorView(context);
        picker.setPointChangeListener(color -> picked[0] = color);
        picker.setBitmap(Bitmap.createBitmap(pixels, 200, 100, Bitmap.Config.ARGB_8888));
        picker.layout(0, 0, 400, 300);
        // The 200-wide view now fits the image at scale 1. Touch y 150 minus the top 100 gives row
        // 50, and x 20 gives column 20, inside the red quarter.
        picker.layout(0, 0, 200, 300); // the image now 200 x 100, its top at 100
        picker.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 20, 150, 0));
        assertEquals(Color.RED, picked[0]);
    }

    @Test
    public void theColourWheelKeepsAColourSetBeforeLayoutAndAcrossAResize() {
        HaloColorPicker wheel = new HaloColorPicker(context);
        wheel.setCurrentColor(Color.BLUE);
        float[] hsv = new float[3];
        wheel.layout(0, 0, 300, 300);
        Color.colorToHSV(wheel.getCurrentColor(), hsv);
        // Blue's hue is 240, and the delta of 1 degree allows for rounding.
        assertEquals(240, hsv[0], 1);
        wheel.layout(0, 0, 200, 200);
        Color.colorToHSV(wheel.getCurrentColor(), hsv);
        assertEquals(240, hsv[0], 1);
    }

    @Test
    public void aWrappedLabelInAScrollingListKeepsItsSize() {
        RectangleBackgroundView label = new RectangleBackgroundView(context);
        label.setTextContent("RGB");
        label.setPadding(8, 4, 8, 4);
        // A scrolling parent measures its child with an UNSPECIFIED spec along the scroll axis,
        // and the label must still report a positive size.
        int unspecified = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        label.measure(unspecified, unspecified);
        assertTrue(label.getMeasuredWidth() > 0);
        assertTrue(label.getMeasuredHeight() > 0);
    }
}
