/*
 * A product-category tab holding a name label and an underline. check and uncheck recolour both
 * parts, so the caller must call one of them to mark the selected tab.
 */
package com.pelsalio.jsw.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.pelsalio.jsw.R;

public class StoreProductTab extends RelativeLayout {
	public StoreProductTab(Context context,String name) {
		super(context);
		LayoutInflater.from(context).inflate(R.layout.view_store_product_tab,this);
		ButterKnife.inject(this);

		this.name.setText(name);
	}

	@InjectView(R.id.name)
	TextView name;
 	@InjectView(R.id.line)
	View line;

	/**
	 * Text and underline share the primary colour so the selected tab stands out.
	 */
	public void check(){
		name.setTextColor(getResources().getColor(R.color.colorPrimary));
		line.setBackgroundColor(getResources().getColor(R.color.colorPrimary));
	}

	/**
	 * The white underline makes the line blend in rather than hide it, so the tab's layout does
	 * not shift.
	 */
	public void unCheck(){
		name.setTextColor(getResources().getColor(R.color.colorDark));
		line.setBackgroundColor(getResources().getColor(R.color.white));
	}

}
