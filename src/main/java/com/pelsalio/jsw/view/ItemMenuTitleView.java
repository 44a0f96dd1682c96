/*
 * Shows a title string in a single inflated text view. The one-argument constructor inflates
 * nothing and so leaves the view empty.
 */
package com.pelsalio.jsw.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pelsalio.jsw.R;

public class ItemMenuTitleView extends LinearLayout {
    public ItemMenuTitleView(Context context) {
        super(context);
    }

    public ItemMenuTitleView(Context context,String title) {
        super(context);
        LayoutInflater.from(context).inflate(R.layout.item_menu_title, this);
        TextView titleTextView = (TextView) findViewById(R.id.text);
        titleTextView.setText(title);
    }

}
