/*
 * Text view that paints its own rounded-rectangle background and one centred line of text, both
 * set from custom attributes and drawn after the base TextView's own drawing. With type 0 the
 * background uses a fixed colour; with type 1 it uses the select or unselect colour according to
 * the select flag. When not given an exact size, onMeasure sizes the view from padding and the
 * text's ink bounds; onSizeChanged keeps the final size and onDraw uses it. Setters store the
 * value and invalidate, so the view redraws at its current size.
 */
package com.vellenia.yongeer.widgets;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.text.TextPaint;
import android.text.TextUtils;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

import com.vellenia.yongeer.R;
import com.vellenia.yongeer.utils.DisplayUtils;

public class RectangleBackgroundView extends AppCompatTextView {
    private TextPaint mTextPaint;
    private Rect mTextBound;
    private int mWidth;
    private int mHeight;
    private int mTextSize;
    private String mTextContent;
    private int mTextCurrentColor;
    private int mBGCurrentColor;
    private RectF mTextRectF;
    /**
     * 0 for a fixed background colour, 1 for a colour chosen by select.
     */
    private int mType;
    private Paint mPaint;

    private int mSelectColor;
    private int mUnSelectColor;
    private boolean select;
    private static final int TYPE_DEFAULT = 0;
    private static final int TYPE_SELECT = 1;

    public RectangleBackgroundView(Context context) {
        this(context, null);
    }

    public RectangleBackgroundView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RectangleBackgroundView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    private void init(Context context, AttributeSet attrs) {
        // 获得我们所定义的自定义样式属性
        TypedArray attributes = context.obtainStyledAttributes(attrs, R.styleable.RectangleBackgroundView);
        // text_size is read as a plain integer in sp (default 30) and converted to pixels.
        mTextSize = attributes.getInt(R.styleable.RectangleBackgroundView_text_size, 30);
        mTextSize = DisplayUtils.sp2px(mTextSize);
        // May be null when the attribute is absent; every use checks it with TextUtils.isEmpty.
        mTextContent = attributes.getString(R.styleable.RectangleBackgroundView_text_content);
        mTextCurrentColor = attributes.getColor(R.styleable.RectangleBackgroundView_text_color, Color.BLACK);
        mBGCurrentColor = attributes.getColor(R.styleable.RectangleBackgroundView_background_color, Color.WHITE);
        mSelectColor = attributes.getColor(R.styleable.RectangleBackgroundView_select_color, Color.WHITE);
        mUnSelectColor = attributes.getColor(R.styleable.RectangleBackgroundView_unselect_color, Color.WHITE);
        mType = attributes.getInteger(R.styleable.RectangleBackgroundView_type,TYPE_DEFAULT);
        attributes.recycle();

        mPaint = new Paint();
        mPaint.setAntiAlias(true);
        mPaint.setStyle(Paint.Style.FILL);

        mTextPaint = new TextPaint();
        mTextPaint.setAntiAlias(true);
        mTextPaint.setTextSize(mTextSize);
        // 计算了描绘字体需要的范围
        mTextBound = new Rect();
        // For empty text the bounds stay an empty rect, giving zero width and height.
        if (!TextUtils.isEmpty(mTextContent))
            mTextPaint.getTextBounds(mTextContent, 0, mTextContent.length(), mTextBound);

        mTextRectF = new RectF();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Sets a measured size by TextView's rules, which the setMeasuredDimension call below
        // replaces.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        int heightSize = MeasureSpec.getSize(heightMeasureSpec);

        // An EXACTLY spec is taken unchanged.
        if (widthMode == MeasureSpec.EXACTLY)
            mWidth = widthSize;
        else {
            // Bounds are recomputed here because setTextContent may have changed the text since
            // init.
            mTextPaint.setTextSize(mTextSize);
            if (!TextUtils.isEmpty(mTextContent))
                mTextPaint.getTextBounds(mTextContent, 0, mTextContent.length(), mTextBound);
            else
                mTextBound.setEmpty();
            // Wrap width is padding plus text bounds, capped at the size in an AT_MOST spec.
            int desired = getPaddingLeft() + mTextBound.width() + getPaddingRight();
            mWidth = resolveSize(desired, widthMeasureSpec);
        }

        if (heightMode == MeasureSpec.EXACTLY)
            mHeight = heightSize;
        else {
            mTextPaint.setTextSize(mTextSize);
            if (!TextUtils.isEmpty(mTextContent))
                mTextPaint.getTextBounds(mTextContent, 0, mTextContent.length(), mTextBound);
            else
                mTextBound.setEmpty();
            // Height comes from the glyphs' ink bounds, not the font's line height; e.g. padding 8
            // + 8 with bounds 22 tall gives 38, which an AT_MOST 30 spec cuts to 30.
            int desire = getPaddingTop() + mTextBound.height() + getPaddingBottom();
            mHeight = resolveSize(desire, heightMeasureSpec);
        }
        setMeasuredDimension(mWidth, mHeight);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Final size used by drawBackground and drawText.
        mWidth = w;
        mHeight = h;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        //画背景
        drawBackground(canvas);
        //画文字
        drawText(canvas);
    }

    private void drawText(Canvas canvas) {
        mTextPaint.setColor(mTextCurrentColor);
        mTextRectF.set(0, 0, mWidth, mHeight);
        Paint.FontMetricsInt fmi = mTextPaint.getFontMetricsInt();
        // Centres the font's top-to-bottom box vertically; e.g. height 100, top -30, bottom 8
        // gives (100 - 8 - 30) / 2 + 30 = 61, so the box spans 31 to 69.
        int baseline = (getMeasuredHeight() - fmi.bottom + fmi.top) / 2 - fmi.top;
        if (!TextUtils.isEmpty(mTextContent)) {
            float v = mTextPaint.measureText(mTextContent);
            // x is half the width minus half the measured text advance, centring the line
            // horizontally.
            canvas.drawText(mTextContent, (float) mWidth / 2 - v / 2, baseline, mTextPaint);
        }
    }

    private void drawBackground(Canvas canvas) {
        // For any other type the paint keeps the colour it last had.
        if (mType == TYPE_DEFAULT) {
            mPaint.setColor(mBGCurrentColor);
        } else if(mType == TYPE_SELECT){
            mPaint.setColor(select ? mSelectColor : mUnSelectColor);
        }
        // Corner radius is a quarter of the shorter side; e.g. 200 x 80 gives 20 px.
        canvas.drawRoundRect(0,0,mWidth,mHeight,Math.min(mHeight,mWidth)/4f,Math.min(mHeight,mWidth)/4f,mPaint);
    }

    public void setBGCurrentColor(int currentColor) {
        mBGCurrentColor = currentColor;
        invalidate();
    }

    public void setTextContent(String textContent) {
        mTextContent = textContent;
        invalidate();
    }

    public void setTextCurrentColor(int textCurrentColor) {
        mTextCurrentColor = textCurrentColor;
        invalidate();
    }

    /**
     * Sets text and colour together with a single invalidate.
     */
    public void changeText(String textContent,int textCurrentColor){
        mTextCurrentColor = textCurrentColor;
        mTextContent = textContent;
        invalidate();
    }

    public void setSelectColor(int selectColor,int unSelectColor) {
        mSelectColor = selectColor;
        mUnSelectColor = unSelectColor;
        invalidate();
    }

    public void setSelectColor(int selectColor) {
        mSelectColor = selectColor;
        invalidate();
    }

    public void setUnSelectColor(int unSelectColor) {
        mUnSelectColor = unSelectColor;
        invalidate();
    }

    /**
     * Only changes the drawn colour when type is 1.
     */
    public void setSelect(boolean select) {
        this.select = select;
        invalidate();
    }

    public boolean isSelect() {
        return select;
    }
}
