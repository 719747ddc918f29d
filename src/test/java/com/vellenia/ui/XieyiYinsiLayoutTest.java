/*
 * Checks that XieyiYinsiLayout, built from an empty Robolectric attribute set, reports taps on its
 * two texts and its two choices through its Callback, and that its Statue moves from UNSELECTED to
 * AGG_SELECTED and then to UN_AGG_SELECTED. Every callback call is recorded as a string in arrival
 * order, so one list comparison checks both the values and their sequence.
 */
package com.vellenia.ui;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import com.vellenia.net.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class XieyiYinsiLayoutTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void tapsOnTheTextsAndChoicesAreReported() {
        XieyiYinsiLayout row = new XieyiYinsiLayout(app, Robolectric.buildAttributeSet().build());
        List<String> told = new ArrayList<>();
        row.setCallback(new XieyiYinsiLayout.Callback() {
            @Override
            public void clickType(int type) {
                told.add("click " + type);
            }

            @Override
            public void aggSelected(boolean checked) {
                told.add("agree " + checked);
            }

            @Override
            public void unAggSelected(boolean checked) {
                told.add("disagree " + checked);
            }
        });
        assertEquals(XieyiYinsiLayout.Statue.UNSELECTED, row.getStatue());

        row.findViewById(R.id.userAgg).performClick();
        row.findViewById(R.id.useryinsi).performClick();
        row.findViewById(R.id.agg_rb).performClick();
        assertEquals(XieyiYinsiLayout.Statue.AGG_SELECTED, row.getStatue());
        row.findViewById(R.id.un_agg_rb).performClick();
        assertEquals(XieyiYinsiLayout.Statue.UN_AGG_SELECTED, row.getStatue());
        // The two texts report types 1 and 2. Picking the disagree choice reports "disagree true"
        // and then clears the earlier agreement, which is why "agree false" comes last.
        assertEquals(List.of("click 1", "click 2", "agree true", "disagree true", "agree false"), told);
    }
}
