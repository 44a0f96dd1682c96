/*
 * A tab-like control that pairs an icon with a label, both read from XML attributes. check
 * switches to the active icon and primary text color. unCheck restores the normal icon and the
 * dark color. The caller decides which button is checked.
 */
package com.pelsalio.jsw.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pelsalio.jsw.R;

public class IconRadioButton extends LinearLayout {

    private Drawable icon;
    private Drawable icon_active;

    private ImageView iconImg;
    private TextView text;
    /**
     * This constructor inflates nothing, so iconImg and text stay null, and check and unCheck need
     * the attribute constructor.
     */
    public IconRadioButton(Context context) {
        super(context);
    }

    public IconRadioButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.IconRadioButton);
        icon = ta.getDrawable(R.styleable.IconRadioButton_irb_icon);
        icon_active = ta.getDrawable(R.styleable.IconRadioButton_irb_icon_active);
        LayoutInflater.from(context).inflate(R.layout.view_icon_radio, this);
        iconImg = (ImageView) findViewById(R.id.icon);
        iconImg.setImageDrawable(icon);
        text = (TextView) findViewById(R.id.text);
        text.setText(ta.getText(R.styleable.IconRadioButton_irb_text));
        // Recycled only after all three attributes are read, since the TypedArray must not be used
        // once recycled.
        ta.recycle();

    }

    public void unCheck(){
        text.setTextColor(getResources().getColor(R.color.colorDark));
        iconImg.setImageDrawable(icon);
    }

    public void check(){
        text.setTextColor(getResources().getColor(R.color.colorPrimary));
        iconImg.setImageDrawable(icon_active);
    }
}
