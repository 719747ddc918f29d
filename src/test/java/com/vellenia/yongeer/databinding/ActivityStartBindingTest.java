package com.vellenia.yongeer.databinding;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;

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

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ActivityStartBindingTest {

    @Test
    public void inflatesTheStartLayoutUnderTheAppTheme() {
        ContextThemeWrapper themed = new ContextThemeWrapper(RuntimeEnvironment.getApplication(), R.style.Theme_Yingbang);
        ActivityStartBinding binding = ActivityStartBinding.inflate(LayoutInflater.from(themed));

        assertSame(binding.getRoot(), binding.main);
        for (int i = 0; i < binding.main.getChildCount(); i++) {
            assertNotNull(((ImageView) binding.main.getChildAt(i)).getDrawable());
        }
    }
}
