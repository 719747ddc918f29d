/*
 * Builds two ColourAtlaViews from one themed context and gives each a different colour. It then
 * checks that the first view's swatch background still holds its own colour afterwards.
 */
package com.vellenia.yongeer.widgets;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.graphics.drawable.GradientDrawable;
import android.view.ContextThemeWrapper;

import com.vellenia.yongeer.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ColourAtlaViewTest {

    @Test
    public void eachCardKeepsItsOwnColour() {
        ContextThemeWrapper context = new ContextThemeWrapper(RuntimeEnvironment.getApplication(), R.style.Theme_Yingbang);
        ColourAtlaView green = new ColourAtlaView(context);
        ColourAtlaView blue = new ColourAtlaView(context);
        green.setColor(0xFF00FF00);
        // If both views shared one background drawable, this later call would leave the green view
        // reading 0xFF0000FF.
        blue.setColor(0xFF0000FF);

        GradientDrawable swatch = (GradientDrawable) green.findViewById(R.id.cl_colour_atla).getBackground();
        assertEquals(0xFF00FF00, swatch.getColor().getDefaultColor());
    }
}
