/*
 * Draws a row of vertical bars with random heights, centred on the view's middle line, that track
 * playback progress. Bars up to the current index are drawn in one colour and the rest in another.
 * While playing, a handler message advances the index one bar every 200 ms, wrapping after the
 * last bar, and each step triggers a redraw.
 */
package com.vellenia.yongeer.widgets;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.vellenia.yongeer.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

/**
 * 音乐动态曲线绘制
 */
public class SoundLineView extends View {

    private int viewWid = 1000;
    private int viewHeight = 100;
    /**
     * Half-heights in pixels, one per bar, regenerated on every size change.
     */
    List<Integer> heights = new ArrayList<>();
    private OnEvent onEventListener;

    private final Paint paint = new Paint();

    private int leftColor = getResources().getColor(R.color.button_color);
    private int rightColor = getResources().getColor(R.color.grey);

    //参数：dp
    private float barWidDp = 2;

    // 参数：像素
    private float barWidPx = barWidDp * 2;
    /**
     * Placeholder only; onSizeChanged recomputes the gap from the real width.
     */
    private float barGapPx = barWidPx * 4;


    private final int barCount = 30;
    private final int PLAY = 1;
    private final int PAUSE = 2;

    public SoundLineView(Context context) {
        this(context, null);
    }

    public SoundLineView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SoundLineView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        viewWid = w;
        viewHeight = h;
        heights.clear();
        for (int index = 0; index < barCount; index++) {
            // nextInt(92) yields 0..91, so each half-height falls in 8..99.
            int height = (new Random().nextInt(92)) + 8;
            heights.add(height);
        }
        // Spreads barCount bars evenly across the width using integer division: width 1000 gives
        // 1000/30 = 33, minus the 4 px bar gives a 29 px gap, so one bar every 33 px.
        barGapPx = (viewWid / barCount) - barWidPx;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        for (int index = 0; index < heights.size(); index++) {
            float height = heights.get(index);
            // Each bar extends its half-height above and below the centre, so half-heights over
            // half the view height reach past the edges.
            float top = viewHeight / 2 - height;
            float bottom = viewHeight / 2 + height;
            float x = (barWidPx + barGapPx) * index;
            if (x < 0) {
                continue;
            }
            if (x > viewWid) {
                break;
            }
            // The index starts at -1, so every bar uses rightColor until the first tick.
            if (index <= this.index) {
                this.paint.setColor(leftColor);
            } else {
                this.paint.setColor(rightColor);
            }
            this.paint.setStrokeWidth(barWidPx);
            canvas.drawLine(x, top, x, bottom, this.paint);
        }
    }

    private int index = -1;
    boolean  play = false;

    public void doPlay() {
        play = true;
        // Clearing any pending tick first keeps only one PLAY message queued, so repeated calls do
        // not speed up the animation.
        handler.removeMessages(PLAY);
        handler.sendEmptyMessageDelayed(PLAY, 200);
    }

    public void doPause() {
       play = false;
    }

    public void doStop() {
        play = false;
        index = 0;
    }

    void setIndex(int index) {
        this.index = index;
        invalidate();//刷新
    }


    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case PLAY:
                    // Advances one bar per tick, wrapping from 29 to 30 to 0.
                    index = index + 1;
                    if (index >= barCount) {
                        index = index % barCount;
                    }
                    setIndex(index);
                    // Posts the next tick only while play is true; once paused, no message is
                    // queued and the loop ends.
                    if ( play ) {
                        doPlay();
                    } else {
                        doPause();
                    }
                    break;
                default:
                    break;
            }
        }
    };

    public interface OnEvent {
        void onDragTouchEvent(MotionEvent event);

        void onMoveEnd();
    }
}
