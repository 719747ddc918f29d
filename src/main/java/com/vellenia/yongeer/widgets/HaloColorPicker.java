/*
 * Provides a square HSV color wheel: hue is the angle around the center, saturation is the
 * distance from it, and brightness is full. onSizeChanged sets the radius and center, places the
 * marker for the current color and renders the wheel into colorWheelBitmap, which onDraw copies
 * before it draws the marker. Touches inside the wheel move the marker and work out the color from
 * geometry in getColorAtPoint, not from bitmap pixels. onColorMove is called on each step, and
 * onColorPickerChanger on release when the color differs from the one at press. setCurrentColor
 * uses the reverse mapping in changePoint.
 */
package com.vellenia.yongeer.widgets;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BlurMaskFilter;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ComposeShader;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.PorterDuff;
import android.graphics.RadialGradient;
import android.graphics.Shader;
import android.graphics.SweepGradient;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;

import com.vellenia.yongeer.R;
import com.vellenia.yongeer.utils.DisplayUtils;

public class HaloColorPicker extends View implements IOriginalColor {
    private final static String TAG = "HaloColorPicker";
    private Context mContext;
    private float mHaloWidth;
    private float mWidth;
    private float mHeight;
    private float mRadius;
    private int pointRadius=DisplayUtils.dp2px(10);
    private float centerWheelX;
    private float centerWheelY;
    private PointF currentPoint = new PointF();
    private int currentColor;
    private int mHaloColor;
    private PointF markerPoint = new PointF();
    private Paint mHaloPaint;
    private Paint mPaint;
    Bitmap colorWheelBitmap;
    private OnColorPickerChangerListener onColorPickerChangerListener;
    private Paint mPointPaint;
    private BlurMaskFilter blurMaskFilter;
    private int[] mColors=new int[]{0xFFFF0000,0xFFFF00FF,0xFF0000FF,0xFF00FFFF, 0xFF00FF00, 0xFFFFFF00, 0xFFFF0000};
    /**
     * Controls marker visibility: false paints the marker transparent. setExist sets the flag, and
     * any touch sets it back to true.
     */
    private boolean isExist=true;

    private PointF downPointF = new PointF();

    /**
     * 按下时的颜色，抬起时用于判断颜色是否改变
     */
    private static int colorTmp;

    public HaloColorPicker(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setLayerType(View.LAYER_TYPE_SOFTWARE,null);
        mContext = context;
        TypedArray a = context.obtainStyledAttributes(attrs,
                R.styleable.halo_color_picker);
        mHaloWidth = a.getDimension(R.styleable.halo_color_picker_haloWidth, 70);
        a.recycle();

        mHaloPaint = new Paint();
        mHaloPaint.setColor(Color.WHITE);
        mHaloPaint.setStyle(Paint.Style.FILL_AND_STROKE);
        mHaloPaint.setAntiAlias(true);

        mPaint = new Paint();
        mPaint.setAntiAlias(true);
        mPaint.setColor(Color.WHITE);
        mPaint.setStyle(Paint.Style.FILL);

        mPointPaint = new Paint();
        mPointPaint.setAntiAlias(true);
        mPointPaint.setColor(Color.WHITE);
        mPointPaint.setStyle(Paint.Style.STROKE);

        blurMaskFilter=new BlurMaskFilter(mHaloWidth+pointRadius, BlurMaskFilter.Blur.OUTER);
    }

    public HaloColorPicker(Context context) {
        this(context,null);
    }

    public HaloColorPicker(Context context, AttributeSet attrs) {
        this(context, attrs,0);
    }

    /**
     * Measures as a square of the smaller spec size, which the single radius and center of the
     * wheel assume.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);
        int length = Math.min(width, height);
        setMeasuredDimension(length, length);

    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        mWidth = w;
        mHeight = h;
        // The radius leaves room for the halo width and the marker. For a 600-pixel square with
        // the default haloWidth of 70 and a pointRadius of 30, mRadius is 300 - 70 - 30 = 200.
        mRadius = w > h ? h / 2.0f - mHaloWidth - pointRadius : w / 2.0f - mHaloWidth - pointRadius;
        centerWheelX = mWidth / 2;
        centerWheelY =  mHeight / 2;

        markerPoint.x = centerWheelX;
        markerPoint.y = centerWheelY;

        // The marker goes to the current color on the resized wheel; before any color is set it is
        // 0, of saturation 0, so the marker starts at the center (white). changePoint needs mRadius
        // to be set first.
        changePoint(currentColor);

        // createColorWheelBitmap then replaces currentColor with the full-brightness wheel color
        // under the marker, so a darker color set earlier loses its brightness here.
        colorWheelBitmap = createColorWheelBitmap(w, h);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        //先画颜色盘
        canvas.drawBitmap(colorWheelBitmap, 0, 0, mPaint);
        drawPoint(canvas);
    }

    private void drawPoint(Canvas canvas) {
        //画白色的外框
        if(isExist){
            mPointPaint.setColor(Color.WHITE);
        }else {
            mPointPaint.setColor(Color.TRANSPARENT);
        }
        mPointPaint.setStyle(Paint.Style.STROKE);
        // The ring and the fill share pointRadius, so the fill covers the inner half of the stroke
        // and only its outer half shows as a border.
        mPointPaint.setStrokeWidth(DisplayUtils.dp2px(3));
        canvas.drawCircle(markerPoint.x, markerPoint.y, pointRadius, mPointPaint);

        //画中心的小圆点
        if(isExist){
            mPointPaint.setColor(currentColor);
        }else {
            mPointPaint.setColor(Color.TRANSPARENT);
        }
        mPointPaint.setStyle(Paint.Style.FILL);
        canvas.drawCircle(markerPoint.x, markerPoint.y, pointRadius, mPointPaint);
    }



    // 画颜色光晕
    private void drawHalo(Canvas canvas) {
        // The OUTER blur draws only a glow outside the circle, in mHaloColor, spread by mHaloWidth
        // plus pointRadius. It uses mWidth for both center coordinates because the view is square.
        mHaloPaint.setStyle(Paint.Style.FILL_AND_STROKE);
        mHaloPaint.setColor(mHaloColor);
        mHaloPaint.setMaskFilter(blurMaskFilter);
        canvas.drawCircle(mWidth / 2, mWidth / 2, mRadius, mHaloPaint);
    }

    // 生成颜色盘位图
    private Bitmap createColorWheelBitmap(int width, int height) {
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);

        final int colorCount = 12;
        final int colorAngleStep = 360 / colorCount;
        int colors[] = new int[colorCount + 1];
        float hsv[] = new float[]{0f, 1f, 1f};
        for (int i = 0; i < colors.length; i++) {
            // Hues step by 30 degrees and fall from 360 to 30 as the sweep turns clockwise from
            // the positive x axis, so on screen hue grows counterclockwise, the direction
            // getColorAtPoint and changePoint use.
            hsv[0] = 360 - (i * colorAngleStep) % 360;
            colors[i] = Color.HSVToColor(hsv);
        }

        // The last stop is set to the first so that the sweep closes on red with no seam.
        colors[colorCount] = colors[0];

        SweepGradient sweepGradient = new SweepGradient(width / 2, height / 2, colors, null);
        // A white-to-transparent radial gradient laid over the sweep whitens the center and leaves
        // full saturation at mRadius.
        RadialGradient radialGradient = new RadialGradient(width / 2, height / 2,
                mRadius, 0xFFFFFFFF, 0x00FFFFFF, Shader.TileMode.CLAMP);
        ComposeShader composeShader = new ComposeShader(sweepGradient, radialGradient, PorterDuff.Mode.SRC_OVER);

        mPaint.setShader(composeShader);
        Canvas canvas = new Canvas(bitmap);
        canvas.drawCircle(width / 2, height / 2, mRadius, mPaint);

        currentColor = getColorAtPoint(markerPoint.x, markerPoint.y);
        mHaloColor = currentColor;

        return bitmap;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // ACTION_DOWN records the starting color and then falls through to MOVE, so the press
        // itself already moves the marker. Every event returns true, so this view keeps the whole
        // gesture.
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // colorTmp is static, so all instances of this view share one value.
                colorTmp = currentColor;
                downPointF.x = event.getX();
                downPointF.y = event.getY();
            case MotionEvent.ACTION_MOVE:
                if(!isExist){
                    isExist = true;
                }
                update(event);
                break;
            case MotionEvent.ACTION_UP:
                // A release with no net color change sends no onColorPickerChanger, even if the
                // marker moved in between.
                if (colorTmp != currentColor)
                    onColorPickerChanger();
                break;
        }
        return true;
    }

    private void onColorPickerChanger() {
        if (onColorPickerChangerListener != null) {
            // Channels are masked before shifting, so each is in 0..255; for example, 0xFF00FF00
            // gives r 0, g 255, b 0.
            onColorPickerChangerListener.onColorPickerChanger(currentColor, (0x00ff0000 & currentColor) >> 16, (0x0000ff00 & currentColor) >>8,(0x000000ff & currentColor));
        }
    }


    private void update(MotionEvent event) {
        updateSelector(event.getX(),event.getY());
    }
    private void updateSelector(float x, float y) {
        float dx = x - centerWheelX;
        float dy = y - centerWheelY;
        double distance = Math.sqrt(dx * dx + dy * dy);
        // Touches beyond the wheel radius are ignored, and the marker, the color and the listener
        // stay as they were.
        if (distance > mRadius) return;
        currentPoint.x = dx + centerWheelX;
        currentPoint.y = dy + centerWheelY;
        markerPoint.x = currentPoint.x;
        markerPoint.y = currentPoint.y;
        int color = getColorAtPoint(x,y);
        this.currentColor = color;
        this.mHaloColor = color;

        if (onColorPickerChangerListener != null) {
            onColorPickerChangerListener.onColorMove(color, (0x00ff0000 & color) >> 16, (0x0000ff00 & color) >>8,(0x000000ff & color));
        }

        invalidate();
    }



    // 根据坐标计算颜色盘上对应的颜色
    private int getColorAtPoint(float x, float y) {
        // atan2(dy, -dx) plus 180 degrees gives the hue counterclockwise from the right: a point
        // right of the center gives 360 (red), and one straight above gives 90. Saturation is the
        // distance over mRadius, clamped to 0..1, and value is fixed at 1.
        float dx = x - centerWheelX;
        float dy = y - centerWheelY;
        double distance = Math.sqrt(dx * dx + dy * dy);
        float hsv[] = new float[]{0f, 0f, 1f};
        hsv[0] = (float) (Math.atan2(dy, -dx) / Math.PI * 180) + 180;
        hsv[1] = Math.max(0f, Math.min(1f, (float) (distance / mRadius)));
        return Color.HSVToColor(hsv);
    }

    /**
     * Keeps the given color, brightness included, for the marker fill and for getCurrentColor;
     * only its hue and saturation decide the position. No listener is called.
     */
    public void setCurrentColor(int currentColor) {
        this.currentColor = currentColor;

        changePoint(currentColor);
        invalidate();
    }

    public int getCurrentColor() {
        return currentColor;
    }

    /**
     * Inverts getColorAtPoint and ignores brightness, with y flipped for screen coordinates: pure
     * green (hue 120, saturation 1) lands at (cx - mRadius/2, cy - 0.87 mRadius). Before layout,
     * width, height and mRadius are 0, so the marker starts at the origin until onSizeChanged
     * calls this again.
     */
    private void changePoint(int color) {
        float[] hsv = {0, 1, 1};
        Color.colorToHSV(color, hsv);
        float angle = (float)Math.toRadians(hsv[0]);
        float mR = hsv[1] * mRadius;
        float x = (float) (getWidth()/2.0f + mR * Math.cos(angle));
        float y = (float) (getHeight()/2.0f - mR * Math.sin(angle));

        markerPoint.x = (int)x;
        markerPoint.y = (int)y;
        Log.e(TAG, "===setColor: " + x + " : " + y);
    }


    public void setOnColorPickerChangerListener(
            OnColorPickerChangerListener onColorPickerChangerListener) {
        this.onColorPickerChangerListener = onColorPickerChangerListener;
    }

    public interface OnColorPickerChangerListener {
        public void onColorPickerChanger(int currentColor, int r, int g, int b);

        void onColorMove(int color, int red, int green, int blue);
    }

    public void setExist(boolean isExist){
        this.isExist = isExist;

        invalidate();
    }


    public boolean getExist(){
        return isExist;
    }


}
