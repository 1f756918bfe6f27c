/*
 * A counter widget that inflates a layout holding a minus image, an add image and a text field. It
 * starts at 1. Each tap changes the stored count, shows the new value and tells an optional
 * listener. The value can also be set from code, either stored alone with setNumber or both stored
 * and shown with setText.
 */
package com.seltanor.kuaqu.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.seltanor.kuaqu.R;

public class CountText extends LinearLayout implements View.OnClickListener{

    ImageView minus;
    ImageView add;
    /**
     * Starts at 1, and init shows this value. A minus tap never leaves it below 0.
     */
    int number=1;
    TextView count;
    private NumberChangeLinsener numberChangeLinsener;

    public void setNumberChangeLinsener(NumberChangeLinsener numberChangeLinsener) {
        this.numberChangeLinsener = numberChangeLinsener;
    }

    /**
     * Stores the value only and leaves the TextView showing its old text. setText changes both.
     */
    public void setNumber(int number) {
        this.number=number;
    }

    public CountText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    public CountText(Context context,AttributeSet attrs){
        this(context,attrs,0);
    }

    public CountText(Context context){
        this(context,null);
    }

    /**
     * Inflates ui_count_layout into this view, so the three findViewById lookups search its
     * children. It then routes both images to onClick and shows the starting number.
     */
    private void init(Context context){
        inflate(context, R.layout.ui_count_layout,this);
        add = (ImageView) findViewById(R.id.count_add);
        minus= (ImageView) findViewById(R.id.count_minus);
        count = (TextView) findViewById(R.id.count_count);
        add.setOnClickListener(this);
        minus.setOnClickListener(this);
        count.setText(number+"");
    }
    @Override
    public void onClick(View v) {
        // Example: at 2, minus gives 1, which is shown and reported. At 0, minus gives -1, which
        // is clamped back to 0 and returns before the listener, so nothing is reported.
        switch (v.getId()){
            case R.id.count_minus:
                number=number-1;
                if (number<0){
                    number=0;
                    setNumber(number);
                    return;
                }else {
                    count.setText(number+"");
                }
                break;
            case R.id.count_add:
                number=number+1;
                count.setText(number+"");
                break;
        }

        if (numberChangeLinsener != null) {
            numberChangeLinsener.numberChange();
        }
    }

    /**
     * An empty string is ignored, and a non-numeric one makes parseInt throw. The string is shown
     * exactly as given, so "05" shows "05" while number holds 5. The listener is not called.
     */
    public void setText(String num){
        if (!num.isEmpty()){
            number=Integer.parseInt(num);
            count.setText(num);
            setNumber(number);
        }
    }
    public int getNumber(){
        return this.number;
    }

    public interface NumberChangeLinsener{
        void numberChange();
    }
}
