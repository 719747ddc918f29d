/*
 * Spinner of eight rounded bars arranged around the centre of a fixed square, each fainter than
 * the one before. Each onDraw turns the starting angle by 45 degrees and, while running, schedules
 * the next frame 200 ms later; start begins the cycle and stop ends it after the frame already
 * scheduled.
 */
package com.vellenia.yongeer.widgets;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.vellenia.yongeer.App;
import com.vellenia.yongeer.R;

public class LoadingView extends View {

    private int     radius = 75;
    private int     count = 0;
    private boolean run = false;
    private Paint   paint;
    private RectF   rectF;

    public LoadingView(Context context) {
        super(context);
        init();
    }

    public LoadingView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Always 150 x 150 px, whatever the measure spec.
        setMeasuredDimension(radius * 2, radius * 2);
    }

    private void init() {
        paint = new Paint();
        paint.setAntiAlias(true);
        paint.setColor(App.getInstance().getColor(R.color.button_color));
        // One bar just above the centre (x 67 to 77, y 23 to 40 with radius 75); rotation places
        // the others.
        rectF = new RectF(radius - 8, 23, radius + 2, 40);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // 8 bars, each frame advances the starting bar by one step
        canvas.rotate(count * 45, radius, radius);
        for (int i = 0; i < 8; i++) {
            // Alpha falls by 20 per bar, from 255 down to 115 for the eighth.
            paint.setAlpha(255 - i * 20);
            canvas.drawRoundRect(rectF, 20, 20, paint);
            canvas.rotate(45, radius, radius);
        }
        count++;
        // Eight steps of 45 degrees make a full turn, so count wraps to 0.
        if (count > 7)
            count = 0;
        if (run)
            postInvalidateDelayed(200);
    }

    public void start() {
        if (!run) {
            postInvalidateDelayed(200);
            run = true;
        }
    }

    public void stop() {
        run = false;
    }
}
