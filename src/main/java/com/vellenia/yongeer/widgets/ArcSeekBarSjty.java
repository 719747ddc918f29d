/*
 * A plain View with the two constructors needed for creation in code and for XML inflation; it
 * draws only what View itself draws.
 */
package com.vellenia.yongeer.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

/**
 * Colour-temperature arc of the add-scene dialog (dialog_scene_add); nothing reads or sets it yet.
 */
public class ArcSeekBarSjty extends View {

    public ArcSeekBarSjty(Context context) {
        super(context);
    }

    public ArcSeekBarSjty(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
