/*
 * Shows an image scaled to fit and centered in the view, with a fixed-size marker over it, and
 * reports the pixel color under the marker. setBitmap keeps the source image and, once layout has
 * given a size, builds the scaled copy and the source and destination rectangles that onDraw uses;
 * onSizeChanged repeats this for each new size. Touches and reDraw share one clamp that keeps the
 * marker's center at least half a marker inside the fitted image, then read a pixel in image
 * coordinates and pass it to the listener. mMatrix is shared by the marker scaling and the image
 * scaling, and each later use resets it with setScale.
 */
package com.vellenia.yongeer.widgets;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;

import com.vellenia.yongeer.R;
import com.vellenia.yongeer.utils.DisplayUtils;

public class BitmapColorView extends View {

    private static final String TAG = "BitmapColorView";

    private Paint mPaint;
    private Matrix mMatrix;
    private Bitmap mPointBitmap;
    private float mPointSize;

    private Point mPoint;

    private int mWidth;
    private int mHeight;
    private Rect mBitmapRect;
    private RectF mBitmapRectF;
    private Rect mRect;
    private RectF mRectF;

    private Bitmap mBitmap;
    private Bitmap mSourceBitmap;
    private int mColor;

    private int mBitmapWidth;
    private int mBitmapHeight;

    private OnPointChangeListener mPointChangeListener;

    public BitmapColorView(Context context) {
        this(context, null);
    }

    public BitmapColorView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BitmapColorView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }


    private void init(Context context, AttributeSet attrs) {
        mPaint = new Paint();
        mPaint.setAntiAlias(true);

        mMatrix = new Matrix();
        mRect = new Rect();
        mRectF = new RectF();

        mBitmapRect = new Rect();
        mBitmapRectF = new RectF();

        mPoint = new Point();

        // The icon is copied at its own size here, through the still-identity matrix;
        // onSizeChanged scales it to mPointSize once a size is known.
        Bitmap bitmap = BitmapFactory.decodeResource(context.getResources(), R.mipmap.ic_colorpicker_focus);
        Log.e(TAG, "===init: " + bitmap.getWidth() + " : " + bitmap.getHeight());
        mPointBitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), mMatrix, false);
    }

    /**
     * Uses the spec sizes whatever the mode, so wrap_content takes all the space the parent
     * offers.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        mWidth = MeasureSpec.getSize(widthMeasureSpec);
        mHeight = MeasureSpec.getSize(heightMeasureSpec);
        setMeasuredDimension(mWidth, mHeight);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        mWidth = w;
        mHeight = h;
        mPointSize = DisplayUtils.dp2px(20);
        int bitmapWidth = mPointBitmap.getWidth();
        int bitmapHeight = mPointBitmap.getHeight();
        // Scales the marker to mPointSize square. After the first resize the marker already has
        // that size, so later resizes keep it the same.
        mMatrix.setScale(mPointSize * 1.0f / bitmapWidth, mPointSize * 1.0f / bitmapHeight);
        // A resize puts the marker back at the view center; an image set is fitted again to the
        // new size, which reports the color at its center.
        mPoint.x = mWidth / 2;
        mPoint.y = mHeight / 2;
        mPointBitmap = Bitmap.createBitmap(mPointBitmap, 0, 0, bitmapWidth, bitmapHeight, mMatrix, false);
        // A refit is needed because mBitmapWidth, mBitmapHeight and both rectangles were computed
        // for the old size.
        if (mSourceBitmap != null) {
            setBitmap(mSourceBitmap);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        drawBitmap(canvas);
        drawPoint(canvas);
    }

    private void drawPoint(Canvas canvas) {
        int pointWidth = mPointBitmap.getWidth();
        int pointHeight = mPointBitmap.getHeight();
        mRect.set(0, 0, pointWidth, pointHeight);
        // Centers the marker on mPoint; for example, a 60-pixel marker at (300, 200) fills the
        // area from (270, 170) to (330, 230).
        mRectF.set(mPoint.x - pointWidth / 2.0f, mPoint.y - pointHeight / 2.0f, mPoint.x + pointWidth / 2.0f, mPoint.y + pointHeight / 2.0f);
        canvas.drawBitmap(mPointBitmap, mRect, mRectF, mPaint);
    }

    private void drawBitmap(Canvas canvas) {
        if (mBitmap != null) {
            canvas.drawBitmap(mBitmap, mBitmapRect, mBitmapRectF, mPaint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float x = event.getX();
        float y = event.getY();
        // DOWN, MOVE and UP all move the marker. The event is consumed even when no image is set,
        // so the gesture keeps coming here; other actions such as CANCEL go to the base View.
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_MOVE:
                if (mBitmap != null) {
                    update(x, y);
                }
                return true;
        }
        return super.onTouchEvent(event);
    }

    private void update(float x, float y) {
        // The offsets are the margins around the fitted image. With a 1080 by 600 view and a 1080
        // by 540 image, offsetX is 0 and offsetY is 30. If mPointSize is 60, x is clamped to
        // 30..1050 and y to 60..540, so a touch at (5, 20) puts the marker at (30, 60) and reads
        // image pixel (30, 30).
        float offsetX = (mWidth - mBitmapWidth) / 2.0f;
        float offsetY = (mHeight - mBitmapHeight) / 2.0f;

        if (x < offsetX + mPointSize / 2.0f) {
            mPoint.x = (int) (offsetX + mPointSize / 2.0f);
        } else if (x > mWidth - offsetX - mPointSize / 2.0f) {
            mPoint.x = (int) (mWidth - offsetX - mPointSize / 2.0f);
        } else {
            mPoint.x = (int) x;
        }

        if (y < offsetY + mPointSize / 2.0f) {
            mPoint.y = (int) (offsetY + mPointSize / 2.0f);
        } else if (y > mHeight - offsetY - mPointSize / 2.0f) {
            mPoint.y = (int) (mHeight - offsetY - mPointSize / 2.0f);
        } else {
            mPoint.y = (int) y;
        }

        // Subtracting the offsets turns view coordinates into coordinates in the scaled mBitmap;
        // the clamp keeps them inside it as long as the marker is smaller than the image.
        mColor = mBitmap.getPixel((int) (mPoint.x - offsetX), (int) (mPoint.y - offsetY));
        if (mPointChangeListener != null) {
            mPointChangeListener.onChange(mColor);
        }
        invalidate();
    }

    /**
     * Uses the same clamp as update, but with the offsets of the image last fitted by setBitmap,
     * and reads the pixel from the given bitmap. That bitmap must be at least the fitted size or
     * getPixel throws. The drawn image does not change.
     */
    public void reDraw(Bitmap bitmap,float cx, float cy) {
        Log.d("dddd", "reDraw: bitmap = " + bitmap);
        float offsetX = (mWidth - mBitmapWidth) / 2.0f;
        float offsetY = (mHeight - mBitmapHeight) / 2.0f;

        if (cx < offsetX + mPointSize / 2.0f) {
            mPoint.x = (int) (offsetX + mPointSize / 2.0f);
        } else if (cx > mWidth - offsetX - mPointSize / 2.0f) {
            mPoint.x = (int) (mWidth - offsetX - mPointSize / 2.0f);
        } else {
            mPoint.x = (int) cx;
        }

        if (cy < offsetY + mPointSize / 2.0f) {
            mPoint.y = (int) (offsetY + mPointSize / 2.0f);
        } else if (cy > mHeight - offsetY - mPointSize / 2.0f) {
            mPoint.y = (int) (mHeight - offsetY - mPointSize / 2.0f);
        } else {
            mPoint.y = (int) cy;
        }

        mColor = bitmap.getPixel((int) (mPoint.x - offsetX), (int) (mPoint.y - offsetY));
        if (mPointChangeListener != null) {
            mPointChangeListener.onChange(mColor);
        }
        invalidate();
    }

    /**
     * mWidth and mHeight come from layout, so before sizing the image is kept and fitted once the
     * view has a size. Null clears the image. Either way the marker returns to the view center.
     */
    public void setBitmap(Bitmap bitmap) {
        mSourceBitmap = bitmap;
        if (bitmap != null && mWidth > 0 && mHeight > 0) {
            int bWidth = bitmap.getWidth();
            int bHeight = bitmap.getHeight();
            // Fits by width first and falls back to height if the result is too tall. For a 1080
            // by 600 view and a 400 by 400 image, width gives 2.7, which would make the image 1080
            // pixels tall, so the scale becomes 1.5: the image is 600 by 600, with 240-pixel
            // margins left and right.
            float scale = mWidth * 1.0f / bWidth;
            if (scale * bHeight > mHeight) {
                scale = mHeight * 1.0f / bHeight;
            }

            mBitmapWidth = (int) (bWidth * scale);
            mBitmapHeight = (int) (bHeight * scale);

            // The scale is recomputed from the truncated sizes so that the copy lines up with
            // mBitmapRect.
            mMatrix.setScale(mBitmapWidth * 1.0f / bWidth, mBitmapHeight * 1.0f / bHeight);
            mBitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), mMatrix, false);

            mBitmapRect.set(0, 0, mBitmapWidth, mBitmapHeight);
            // The destination is the fitted size centered in the view, the same placement that
            // update and reDraw assume through their offsets.
            mBitmapRectF.set((mWidth - mBitmapWidth) / 2.0f, (mHeight - mBitmapHeight) / 2.0f, mWidth - (mWidth - mBitmapWidth) / 2.0f, mHeight - (mHeight - mBitmapHeight) / 2.0f);
            mColor = mBitmap.getPixel(mBitmap.getWidth() / 2, mBitmap.getHeight() / 2);
            if (mPointChangeListener != null) {
                mPointChangeListener.onChange(mColor);
            }
            Log.e(TAG, "===setBitmap:mBitmapWidth: " + mBitmapWidth + " mBitmapHeight: " + mBitmapHeight + " bitmapW: " + bitmap.getWidth() + " bitmapH: " + bitmap.getHeight() + " mBitmapW: " + mBitmap.getWidth() + " mBitmapH: " + mBitmap.getHeight());
        } else {
            mBitmap = null;
        }
        mPoint.x = mWidth / 2;
        mPoint.y = mHeight / 2;
        invalidate();
    }

    public interface OnPointChangeListener {
        void onChange(int color);
    }

    public void setPointChangeListener(OnPointChangeListener pointChangeListener) {
        mPointChangeListener = pointChangeListener;
    }
}
