/*
 * Inflates view_colour_atla into itself, tints the background shape of cl_colour_atla with a
 * color, and shows a type name and a color name. The values first come from layout attributes in
 * init, with red when no color is given, and the setters can change them later. setSelect passes
 * the selected state to the outer container and to the circle image.
 */
package com.vellenia.yongeer.widgets;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.vellenia.yongeer.R;

public class ColourAtlaView extends ConstraintLayout {
    private ConstraintLayout mCLParent;
    private ImageView mIvCircle;
    private ConstraintLayout mCLColourAtla;
    private TextView mTvTypeName;
    private TextView mTvColourAtlaName;

    private String mTypeName;
    private int mColor;
    private String mColourAtlaName;

    public ColourAtlaView(Context context) {
        this(context, null);
    }

    public ColourAtlaView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ColourAtlaView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Inflation must come before init, which looks up the inflated children by id.
        LayoutInflater.from(context).inflate(R.layout.view_colour_atla, this);
        init(context, attrs);
    }

    private void init(Context context, AttributeSet attrs) {
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.ColourAtlaView);
        mColor = typedArray.getColor(R.styleable.ColourAtlaView_color, Color.RED);
        mTypeName = typedArray.getString(R.styleable.ColourAtlaView_type_name);
        mColourAtlaName = typedArray.getString(R.styleable.ColourAtlaView_colour_atla_name);
        typedArray.recycle();

        mCLParent = findViewById(R.id.cl_parent);
        mIvCircle = findViewById(R.id.iv_view);
        mCLColourAtla = findViewById(R.id.cl_colour_atla);
        mTvTypeName = findViewById(R.id.tv_type_name);
        mTvColourAtlaName = findViewById(R.id.tv_colour_atla_name);
        // mutate gives this view its own drawable state, so tinting here does not change other
        // views that use the same background resource. The cast requires the background to be a
        // GradientDrawable.
        GradientDrawable gradientDrawable = (GradientDrawable) mCLColourAtla.getBackground().mutate();
        gradientDrawable.setColor(mColor);
        // Empty or missing attributes leave whatever text the layout file sets.
        if (!TextUtils.isEmpty(mTypeName)) {
            mTvTypeName.setText(mTypeName);
        }
        if (!TextUtils.isEmpty(mColourAtlaName)) {
            mTvColourAtlaName.setText(mColourAtlaName);
        }
    }

    public int getColor() {
        return mColor;
    }

    public void setTypeName(String typeName) {
        mTypeName = typeName;
        mTvTypeName.setText(typeName);
    }

    public void setColourAtlaName(String colourAtlaName) {
        mColourAtlaName = colourAtlaName;
        mTvColourAtlaName.setText(colourAtlaName);
    }

    public void setColor(int color) {
        mColor = color;
        // There is no mutate here; this relies on init having already mutated this same
        // background.
        GradientDrawable gradientDrawable = (GradientDrawable) mCLColourAtla.getBackground();
        gradientDrawable.setColor(mColor);
    }

    public void setSelect(boolean isSelect) {
        mCLParent.setSelected(isSelect);
        mIvCircle.setSelected(isSelect);
    }
}
