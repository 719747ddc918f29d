/*
 * Labelled seek bar with reduce and increase buttons that maps the SeekBar's integer progress
 * 0..maxProgress onto values min + progress * step. Range, step, label, unit and track drawable
 * come from attributes; setMaxMin can change the range later. Drags and button clicks both go
 * through setSeekBarProgress, which converts a value back to progress, moves the bar, shows the
 * value and passes it to the listener.
 */
package com.vellenia.yongeer.widgets;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.vellenia.yongeer.R;

public class SeekBarView extends LinearLayout {
    private TextView seekBarName,seekBarProgress,seekBarUnit;
    private ImageView seekBarReduce,seekBarIncrease;
    private SeekBar seekBarView;
    private OnChangeProgressListener onChangeProgressListener;
    private final String TAG = "SeekBarView";
    private boolean isTouchScroll = false;
    private boolean fromUsers = false;
    int background;
    String seekbarName,seekbarUnit;
    int max;
    int min;
    int step;
    /**
     * Value at progress 0; kept equal to min.
     */
    private int minValue;

    /**
     * Number of whole steps from min toward max.
     */
    private int maxProgress;
    public SeekBarView(Context context) {
        this(context, null);
    }

    public SeekBarView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // With null attrs from the one-argument constructor the defaults below apply: range
        // 0..100, step 1.
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.SeekBarAtts);
        background = typedArray.getResourceId(R.styleable.SeekBarAtts_seekbarBackground, R.drawable.bg_seekbar_black_to_whit);
        seekbarName = typedArray.getString(R.styleable.SeekBarAtts_seekbarName);
        seekbarUnit = typedArray.getString(R.styleable.SeekBarAtts_seekbarUnit);
        max = typedArray.getInt(R.styleable.SeekBarAtts_setMax, 100);
        min = typedArray.getInt(R.styleable.SeekBarAtts_setMin, 0);
        step = typedArray.getInt(R.styleable.SeekBarAtts_seekbarStep,1);
        typedArray.recycle();
        LayoutInflater.from(context).inflate(R.layout.view_seekbar,this);
        minValue = min;
        // Integer division drops a partial last step; e.g. min 10, max 100, step 20 gives 4, so
        // the top value is 90. step must be non-zero.
        maxProgress = (max-min)/step;
        init(context);
    }

    public void setMaxMin(int max,int min){
        // Only the range changes; step stays as read from attributes.
        if (max != this.max || min != this.min){
            this.max = max;
            this.min = min;
            minValue = min;
            maxProgress = (this.max-minValue)/step;
            seekBarView.setMax(maxProgress);
        }
    }

    public SeekBarView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    private void init(Context context){
        seekBarName = findViewById(R.id.seekbar_name);
        seekBarProgress = findViewById(R.id.seekbar_progress);
        seekBarReduce = findViewById(R.id.seekbar_reduce);
        seekBarIncrease = findViewById(R.id.seekbar_increase);
        seekBarView = findViewById(R.id.seekbar);
        seekBarUnit = findViewById(R.id.seekbar_unit);
        seekBarView.setProgressDrawable(getResources().getDrawable(background,null));
        seekBarView.setMax(maxProgress);
        // The SeekBar itself runs from 0; the offset to min is applied in the value conversion.
        seekBarView.setMin(0);
        if (seekbarName != null)
            seekBarName.setText(seekbarName);

        if (seekbarUnit != null)
            seekBarUnit.setText(seekbarUnit);


        seekBarView.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                if (isTouchScroll){
                    isTouchScroll = false;
                    int i = seekBar.getProgress();
                    // Converts the final progress back to a value; e.g. min 10, step 5, progress 3
                    // gives 25.
                    setSeekBarProgress(minValue+i*step,fromUsers);
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                isTouchScroll = true;
            }

            @Override
            public void onProgressChanged(SeekBar seekBar, int i, boolean fromUser) {

                fromUsers = fromUser;
                if (isTouchScroll)
                setSeekBarProgress(minValue+i*step,fromUser);
            }
        });
        seekBarReduce.setOnClickListener(view -> {
            // The buttons do not move the SeekBar themselves; setSeekBarProgress converts the
            // value back, e.g. progress 3 with min 10, step 5 becomes value 20 and then progress
            // 2.
            if (seekBarView.getProgress() > seekBarView.getMin()){
                int i = seekBarView.getProgress() - 1;
                setSeekBarProgress(minValue+i*step,true);
            }
        });
        seekBarIncrease.setOnClickListener(view -> {
            if (seekBarView.getProgress() < seekBarView.getMax()){
                int i = seekBarView.getProgress() + 1;
                setSeekBarProgress(minValue+i*step,true);
            }
        });
    }

    public void setSeekBarProgress(int value, boolean fromUser){
        // Integer division snaps off-grid values to the step below, e.g. min 0, step 5, value 12
        // gives progress 2, while the label and listener still get 12.
        int i = (value-minValue)/step;
        Log.d(TAG, "setSeekBarProgress: value = "+value+" step = "+step+" currentProgress: "+i+" fromUser: "+fromUser);
        seekBarView.setProgress(i);
        seekBarProgress.setText(value+"");
        if (onChangeProgressListener != null)
            onChangeProgressListener.onchange(value,fromUser);
    }

    public interface OnChangeProgressListener{
        void onchange(int value,boolean fromUser);
    }

    public void setOnChangeProgressListener(OnChangeProgressListener onChangeProgressListener) {
        this.onChangeProgressListener = onChangeProgressListener;
    }

    /**
     * Returns the progress index, not the value; the value is min + progress * step.
     */
    public int getProgress(){
        return seekBarView.getProgress();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Consumes every touch that reaches this layout without being handled by its children.
        return true;
    }
}
