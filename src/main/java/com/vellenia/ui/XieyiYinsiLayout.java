/*
 * A compound row with two radio buttons and two tappable texts, used for accepting or declining
 * terms. Everything is set up from XML attributes in the constructor. Text, color and the checked
 * and unchecked icons come from the XiayiYinsiAtts attributes, with white text and bundled icons
 * as defaults. Check changes and text taps go to a single Callback, and getStatue reads the
 * current choice back as a Statue code.
 */
package com.vellenia.ui;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.StateListDrawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import com.vellenia.net.R;

public class XieyiYinsiLayout extends LinearLayout {

    private String text1Str;
    private String text2Str;
    private int color;
    private int nomIcon,selectedIcon;
    private String yinsiStr;
    private String xieyiStr;

    /**
     * Codes returned by getStatue.
     */
    public interface Statue{
        //0：未选择
        //1：同意
        //2：不同意
        int UNSELECTED = 0;
        int AGG_SELECTED = 1;
        int UN_AGG_SELECTED = 2;
    }

    private RadioButton un_agg_rb;
    private RadioButton agg_rb;
    private TextView userAgg;
    private TextView useryinsi;
    private TextView text1;
    private TextView text2;

    private Callback callback;

    /**
     * There is no one-argument constructor, so code that builds this view must pass an
     * AttributeSet, which may be null.
     */
    public XieyiYinsiLayout(Context context, AttributeSet attrs) {
        this(context, attrs,0);
    }

    public XieyiYinsiLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        // XieyiYinsiStyle is the fallback style resource, used when neither the layout nor a theme
        // attribute supplies values.
        super(context, attrs, defStyleAttr, R.style.XieyiYinsiStyle);
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.XiayiYinsiAtts);
        color = typedArray.getColor(R.styleable.XiayiYinsiAtts_textColorXY,Color.WHITE);
        nomIcon = typedArray.getResourceId(R.styleable.XiayiYinsiAtts_nomIcon,R.mipmap.unselect_icon);
        selectedIcon = typedArray.getResourceId(R.styleable.XiayiYinsiAtts_selectedIcon,R.mipmap.select_icon);
        text1Str = typedArray.getString(R.styleable.XiayiYinsiAtts_text1);
        text2Str = typedArray.getString(R.styleable.XiayiYinsiAtts_text2);
        yinsiStr = typedArray.getString(R.styleable.XiayiYinsiAtts_textYinsi);
        xieyiStr = typedArray.getString(R.styleable.XiayiYinsiAtts_textXieyi);
        typedArray.recycle();
        // Inflated with this view as parent, so the layout's views become its children and the
        // findViewById calls below can find them.
        LayoutInflater.from(context).inflate(R.layout.layout_xieyi_yinsi,this);
        userAgg = findViewById(R.id.userAgg);
        useryinsi = findViewById(R.id.useryinsi);
        text1 = findViewById(R.id.xieyi_yinsi_text1);
        text2 = findViewById(R.id.xieyi_yinsi_text2);
        agg_rb = findViewById(R.id.agg_rb);
        un_agg_rb = findViewById(R.id.un_agg_rb);
        for (RadioButton rb : new RadioButton[]{agg_rb, un_agg_rb}) {
            StateListDrawable icons = new StateListDrawable();
            icons.addState(new int[]{android.R.attr.state_checked}, context.getDrawable(selectedIcon));
            // The empty state set matches every state and the first matching entry wins, so it
            // must come after the checked entry.
            icons.addState(new int[]{}, context.getDrawable(nomIcon));
            rb.setButtonDrawable(icons);
        }


        //更新ui
        if(text1Str != null){
            text1.setText(text1Str);
        }
        if(text2Str != null){
            text2.setText(text2Str);
        }
        if(yinsiStr != null){
            useryinsi.setText(yinsiStr);
        }
        if(xieyiStr != null){
            userAgg.setText(xieyiStr);
        }

        // Fires on both check and uncheck and passes the new state, so the callback sees each
        // change.
        agg_rb.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if(callback != null){
                    callback.aggSelected(isChecked);
                }
            }
        });

        un_agg_rb.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if(callback != null){
                    callback.unAggSelected(isChecked);
                }
            }
        });

        // userAgg reports 1 and useryinsi reports 2, the codes documented on Callback.clickType.
        userAgg.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if(callback != null){
                    callback.clickType(1);
                }
            }
        });

        useryinsi.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if(callback != null){
                    callback.clickType(2);
                }
            }
        });


        // One color applies to all six views; it is white unless the textColorXY attribute sets
        // another.
        userAgg.setTextColor(color);
        useryinsi.setTextColor(color);
        text1.setTextColor(color);
        text2.setTextColor(color);
        agg_rb.setTextColor(color);
        un_agg_rb.setTextColor(color);

    }

    /**
     * agg_rb is tested first, so it wins if both report checked; with neither checked the result
     * is UNSELECTED.
     */
    public int getStatue(){
        if(agg_rb.isChecked()){
            return Statue.AGG_SELECTED;
        }else{
            if(un_agg_rb.isChecked()){
                return Statue.UN_AGG_SELECTED;
            }else{
                return Statue.UNSELECTED;
            }
        }
    }

    /**
     * The listeners set in the constructor read this field on each event, so it can be set after
     * inflation, and null silences them.
     */
    public void setCallback(Callback callback) {
        this.callback = callback;
    }

    public interface Callback{
        /**
         * @param type 1,协议;2,隐私
         */
        void clickType(int type);
        void aggSelected(boolean checked);
        void unAggSelected(boolean checked);
    }
}
