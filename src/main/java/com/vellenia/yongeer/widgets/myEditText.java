/*
 * An AppCompatEditText with only the code and XML constructors, so it behaves exactly like the
 * base field.
 */
package com.vellenia.yongeer.widgets;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatEditText;

/**
 * Edit field of the HSL page's R, G and B values.
 */
public class myEditText extends AppCompatEditText {

    public myEditText(Context context) {
        super(context);
    }

    public myEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
