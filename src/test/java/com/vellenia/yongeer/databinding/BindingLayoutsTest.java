package com.vellenia.yongeer.databinding;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.widget.ImageView;

import com.vellenia.yongeer.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class BindingLayoutsTest {

    private final LayoutInflater inflater = LayoutInflater.from(
            new ContextThemeWrapper(RuntimeEnvironment.getApplication(), R.style.Theme_Yingbang));

    /** Each binding's inflate throws unless its layout holds every view it binds, with that type. */
    @Test
    public void everyBindingInflatesItsLayout() throws Exception {
        File dir = new File(ActivityStartBinding.class.getResource("ActivityStartBinding.class").toURI()).getParentFile();
        List<String> failures = new ArrayList<>();
        int count = 0;
        for (String file : dir.list()) {
            if (!file.endsWith("Binding.class")) continue;
            Class<?> type = Class.forName(getClass().getPackage().getName() + "." + file.replace(".class", ""));
            count++;
            try {
                assertNotNull(type.getMethod("inflate", LayoutInflater.class).invoke(null, inflater));
            } catch (Exception e) {
                failures.add(type.getSimpleName() + ": " + (e.getCause() != null ? e.getCause() : e));
            }
        }
        assertTrue(failures.toString(), failures.isEmpty());
        assertTrue("bindings found: " + count, count >= 40);
    }

    @Test
    public void startScreenShowsItsImages() {
        ActivityStartBinding binding = ActivityStartBinding.inflate(inflater);

        assertSame(binding.getRoot(), binding.main);
        for (int i = 0; i < binding.main.getChildCount(); i++) {
            assertNotNull(((ImageView) binding.main.getChildAt(i)).getDrawable());
        }
    }

    /** A swatch tap sends the swatch's own colour; the RGB bars must reach 255 before initView reads them. */
    @Test
    public void controlPagesStartWithTheirColoursAndRanges() {
        FragmentHslBinding hsl = FragmentHslBinding.inflate(inflater);
        assertEquals(0xFFFF0000, hsl.rcvRed.getColor());
        assertEquals(0xFFFFFFFF, hsl.rcvWhite.getColor());

        FragmentRgbwyBinding rgbwy = FragmentRgbwyBinding.inflate(inflater);
        assertEquals(255, rgbwy.seekbarRed.getMax());
        assertEquals(100, rgbwy.seekbarYellow.getMax());
    }
}
