/*
 * A swatch whose colour is read once from XML in the constructor and stays fixed afterwards;
 * getColor returns it and onDraw fills the view with it.
 */
package com.vellenia.yongeer.widgets;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.vellenia.yongeer.R;

/**
 * Rounded colour swatch; the colour comes from the rectangle_color attribute.
 */
public class RectangleColorView extends View {
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int mColor;

    public RectangleColorView(Context context) {
        // With null attrs the styled lookup finds no value, so a view made in code is white.
        this(context, null);
    }

    public RectangleColorView(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.RectangleColorView);
        mColor = typedArray.getColor(R.styleable.RectangleColorView_rectangle_color, Color.WHITE);
        // recycle returns the TypedArray for reuse, so the colour is read before it.
        typedArray.recycle();
        mPaint.setColor(mColor);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The corner radius is a quarter of the shorter side: an 80 by 40 view gets a radius of
        // 10.
        float radius = Math.min(getWidth(), getHeight()) / 4f;
        canvas.drawRoundRect(0, 0, getWidth(), getHeight(), radius, radius, mPaint);
    }

    public int getColor() {
        return mColor;
    }
}
