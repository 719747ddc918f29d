/*
 * Compound seek bar for picking a hue: it inflates a layout with a name label, a value label,
 * reduce and increase buttons and a SeekBar, then replaces the SeekBar's track with a rainbow
 * strip that it paints itself. onSizeChanged builds an offscreen bitmap, a thin centred rect and a
 * horizontal gradient for the current size. dispatchDraw paints the strip into that bitmap and
 * installs it as the progress drawable. Dragging and the two buttons all end in
 * setSeekBarProgress, which moves the bar, updates the value text and notifies the listener with
 * the raw progress.
 */
package com.vellenia.yongeer.widgets;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.vellenia.yongeer.R;
import com.vellenia.yongeer.utils.DisplayUtils;

public class HueSeekbarView extends LinearLayout {
    private TextView seekBarName,seekBarProgress;
    private ImageView seekBarReduce,seekBarIncrease;
    private SeekBar seekBarView;
    private OnChangeProgressListener onChangeProgressListener;
    private Bitmap bitmap;
    private final String TAG = "SeekBarView";
    private LinearGradient backGradient;
    private RectF mBackGroundRect;
    /**
     * Fills the track strip; its shader is the gradient from onSizeChanged, set again on each
     * dispatchDraw.
     */
    private Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private Paint mPaintText = new Paint();
    /**
     * Corner radius of the strip in pixels, read from Gradientround with a default of 10dp; when
     * there are no attributes it stays 0.
     */
    private float round;

    private int red;

    private int yellow;

    private int cyan;

    private int green;

    private int azure;

    private int blue_254;

    private int indigo;

    private int pink;

    private int orange;

    /**
     * True between onStartTrackingTouch and onStopTrackingTouch, so only progress changes made
     * during a drag are forwarded.
     */
    private boolean isTouchScroll = false;
    /**
     * Last fromUser flag seen by onProgressChanged, reused when the final value is reported at the
     * end of a drag.
     */
    private boolean fromUsers = false;

    public HueSeekbarView(Context context) {
        this(context, null);
    }

    /**
     * Every constructor comes here, which inflates the layout and calls init.
     */
    public HueSeekbarView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Colour resources give the defaults; XML attributes, when present, override them below.
        red=context.getColor(R.color.red);
        yellow=context.getColor(R.color.yellow);
        cyan=context.getColor(R.color.cyan);
        green=context.getColor(R.color.green);
        azure=context.getColor(R.color.azure);
        blue_254=context.getColor(R.color.blue_254);
        indigo=context.getColor(R.color.indigo);
        pink=context.getColor(R.color.pink);
        orange=context.getColor(R.color.orange);
        if (attrs != null) {
            TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.MyGradient);
            red = typedArray.getColor(R.styleable.MyGradient_GradientcolorStart,red);
            yellow = typedArray.getColor(R.styleable.MyGradient_GradientcolorEnd,yellow);
            cyan = typedArray.getColor(R.styleable.MyGradient_GradientcolorafterStart,cyan);
            green = typedArray.getColor(R.styleable.MyGradient_GradientcolorStart,green);
            azure = typedArray.getColor(R.styleable.MyGradient_GradientcolorEnd,azure);
            blue_254 = typedArray.getColor(R.styleable.MyGradient_GradientcolorafterStart,blue_254);
            indigo = typedArray.getColor(R.styleable.MyGradient_GradientcolorbeforeEnd,indigo);
            pink = typedArray.getColor(R.styleable.MyGradient_GradientcolorafterStart,pink);
            orange = typedArray.getColor(R.styleable.MyGradient_GradientcolorbeforeEnd,orange);
            round = typedArray.getDimension(R.styleable.MyGradient_Gradientround,DisplayUtils.dp2px(10f));
            typedArray.recycle();
        }



        mPaint.setAntiAlias(true);
        mPaint.setDither(true);
        mPaint.setStyle(Paint.Style.FILL);

        mPaintText.setAntiAlias(true);
        mPaintText.setDither(true);
        // Inflating with this view as root attaches the children to it, so init can look them up
        // by id.
        LayoutInflater.from(context).inflate(R.layout.view_seekbar,this);
        init(context);
    }

    public HueSeekbarView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    private void init(Context context){
        seekBarName = findViewById(R.id.seekbar_name);
        seekBarProgress = findViewById(R.id.seekbar_progress);
        seekBarReduce = findViewById(R.id.seekbar_reduce);
        seekBarIncrease = findViewById(R.id.seekbar_increase);
        seekBarView = findViewById(R.id.seekbar);


        seekBarView.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                if (isTouchScroll){
                    isTouchScroll = false;
                    int i = seekBar.getProgress();
                    // Reports the value where the drag stopped once more, with the flag from the
                    // last change.
                    setSeekBarProgress(i,fromUsers);
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                isTouchScroll = true;
            }

            @Override
            public void onProgressChanged(SeekBar seekBar, int i, boolean fromUser) {

                fromUsers = fromUser;
                // Outside a drag, progress changes (from the button handlers or
                // setSeekBarProgress) are not forwarded, so those paths notify the listener only
                // through their own setSeekBarProgress call.
                if (isTouchScroll)
                    setSeekBarProgress(i,fromUser);
            }
        });
        seekBarReduce.setOnClickListener(view -> {
            // Stops at the SeekBar minimum; each click moves one unit and is reported as a user
            // change.
            if (seekBarView.getProgress() > seekBarView.getMin()){
                int i = seekBarView.getProgress() - 1;
                seekBarView.setProgress(i);
                setSeekBarProgress(i,true);
            }
        });
        seekBarIncrease.setOnClickListener(view -> {
            if (seekBarView.getProgress() < seekBarView.getMax()){
                int i = seekBarView.getProgress() + 1;
                seekBarView.setProgress(i);
                setSeekBarProgress(i,true);
            }
        });
    }



    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        if (w > 0 && h > 0) {
            // A new full-size ARGB bitmap is made on each size change; the strip drawn into it
            // becomes the track.
            bitmap = Bitmap.createBitmap(w,h, Bitmap.Config.ARGB_8888);

            // The strip is 6dp tall and centred vertically; e.g. h = 41 gives h/2 = 20 by integer
            // division, so it runs from 20 - 3dp to 20 + 3dp.
            float top = (h/2) - DisplayUtils.dp2px(3);
            float bottom = (h/2) + DisplayUtils.dp2px(3);
            mBackGroundRect = new RectF(0, top, w, bottom);

            //整体进度条显示的颜色
            int[] colors = {red, orange, yellow, cyan, green, azure, blue_254,indigo,pink,red};
            // Ten stops spread evenly from x = 0 to w, starting and ending on red so both ends of
            // the bar share a colour; colours clamp outside that span.
            backGradient = new LinearGradient(0, 0, w , 0, colors, null, Shader.TileMode.CLAMP);
        }
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        // The strip is painted after the children, so it reaches the screen as the SeekBar's new
        // progress drawable rather than on this canvas.
        super.dispatchDraw(canvas);
        mPaint.setShader(backGradient);
        // Nothing is painted before the first non-empty size.
        if (bitmap == null)return;
        Canvas bitmapCanvas = new Canvas(bitmap);
        if (mBackGroundRect != null) {
            //背景的圆角值
            bitmapCanvas.drawRoundRect(mBackGroundRect, round, round, mPaint);
        }

        // A new BitmapDrawable wrapping the same bitmap is installed on every dispatch.
        seekBarView.setProgressDrawable(new BitmapDrawable(bitmap));
    }

    public void setSeekBarName(String name){
        seekBarName.setText(name);
    }

    /**
     * The value is used as raw SeekBar progress and shown as-is; the listener gets the same number
     * and the given flag.
     */
    public void setSeekBarProgress(int value, boolean fromUser){
        seekBarView.setProgress(value);
        seekBarProgress.setText(value+"");
        if (onChangeProgressListener != null)
            onChangeProgressListener.onchange(value,fromUser);
    }
    /**
     * Sets the SeekBar range directly; values passed to setSeekBarProgress are in this range.
     */
    public void setSeekBarMax(int min,int max){
        seekBarView.setMin(min);
        seekBarView.setMax(max);
    }

    public interface OnChangeProgressListener{
        void onchange(int value, boolean fromUser);
    }

    public void setOnChangeProgressListener(OnChangeProgressListener onChangeProgressListener) {
        this.onChangeProgressListener = onChangeProgressListener;
    }

    /**
     * Raw SeekBar progress, the same number the listener receives.
     */
    public int getProgress(){
        return seekBarView.getProgress();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Consumes every touch that reaches this layout without being handled by its children, so
        // none passes up to the parent.
        return true;
    }
}
