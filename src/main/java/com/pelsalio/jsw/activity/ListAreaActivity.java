/*
 * Single-choice list screen whose rows come from the local basic-data store, chosen by the type
 * extra: 1 lists all cities, 2 the districts of the cityId extra, 3 the report reasons. Each
 * source row becomes a SelectItem of id and text in mSelectItems, which the adapter shows, ticking
 * the one whose id matches selectId. Tapping a row returns that SelectItem under an extra named
 * for the type, with the type as result code, and closes the screen.
 */
package com.pelsalio.jsw.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.pelsalio.jsw.R;
import com.pelsalio.jsw.datasave.OperateBasicDataBaseStatic;
import com.pelsalio.jsw.model.BasicItemModel;
import com.pelsalio.jsw.model.CityModel;
import com.pelsalio.jsw.model.DistrictModel;
import com.pelsalio.jsw.model.SelectItem;

import java.util.ArrayList;
import java.util.List;

public class ListAreaActivity extends BaseActivity {
    @InjectView(R.id.title)
    TextView title;
    @InjectView(R.id.list)
    ListView list;

    /**
     * Any type other than 1, 2 or 3, including the default 0, leaves the list empty.
     */
    private int mType = 0;
    /**
     * Boxed so that null can mean the extra was not given.
     */
    private Integer mCityId, mSelectId;
    private AreaAdapter mAreaAdapter;
    /**
     * Shared by the adapter and the click listener; filled once in init and not changed
     * afterwards, so list positions index it directly.
     */
    private List<SelectItem> mSelectItems;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        setContentView(R.layout.activity_list_area);
        super.onCreate(savedInstanceState);
        ButterKnife.inject(this);
        init();
    }

    private void init() {
        mSelectItems = new ArrayList<SelectItem>();
        Bundle bundle = getIntent().getExtras();
        if (bundle.containsKey("type")) {
            mType = bundle.getInt("type");
        }
        if (bundle.containsKey("selectId")) {
            mSelectId = bundle.getInt("selectId");
        }
        if (bundle.containsKey("cityId")) {
            mCityId = bundle.getInt("cityId");
        }
        
        if(mType == 1){
        	List<CityModel> mCities = OperateBasicDataBaseStatic.getAllCity(this);
        	for (int i = 0; i < mCities.size(); i++) {
        		mSelectItems.add(new SelectItem(mCities.get(i).getId() , mCities.get(i).getName()));
			}
        }else if(mType == 2){
        	// mCityId is only set when the cityId extra is present, so type 2 depends on the
        	// caller sending it.
        	List<DistrictModel> mDistricts = OperateBasicDataBaseStatic.getAllDistrictByCityId(this, mCityId);
        	for(int i = 0; i < mDistricts.size() ;i++){
        		mSelectItems.add(new SelectItem(mDistricts.get(i).getId() , mDistricts.get(i).getName()));
        	}
        }else if(mType == 3){
        	List<BasicItemModel> reportReasons = OperateBasicDataBaseStatic.getAllReportReason(this);
        	for(int i = 0; i < reportReasons.size();i++){
        		mSelectItems.add(new SelectItem(reportReasons.get(i).getId() , reportReasons.get(i).getContent()));
        	}
        }
        
        mAreaAdapter = new AreaAdapter();
        list.setAdapter(mAreaAdapter);
        
        list.setOnItemClickListener(new AdapterView.OnItemClickListener(){

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				
				Intent intent = new Intent();
				if(mType == 1){
					// For example, a tap on a city row with type 1 sends that item as the city
					// extra with result code 1; the caller tells the three kinds apart by result
					// code.
					intent.putExtra("city", mSelectItems.get(position));
					setResult(1, intent);
				}else if(mType == 2){
					intent.putExtra("district", mSelectItems.get(position));
					setResult(2, intent);
				}else if(mType == 3){
					intent.putExtra("report", mSelectItems.get(position));
					setResult(3, intent);
				}
				finish();
			}
        	
        });
    }

    /**
     * Adapts mSelectItems to the list; item ids are simply positions.
     */
    class AreaAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return mSelectItems.size();
        }

        @Override
        public Object getItem(int position) {
            return mSelectItems.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder viewHolder;
            // New rows are inflated once and keep their holder as tag; recycled rows reuse it to
            // skip the view lookups.
            if (convertView == null) {
                convertView = LayoutInflater.from(ListAreaActivity.this).inflate(R.layout.item_area, parent, false);
                viewHolder = new ViewHolder(convertView);
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }
            
            SelectItem selectItem = mSelectItems.get(position);
            viewHolder.title.setText(selectItem.getContent());

            // The tick marks the row whose id equals the selectId extra, and is hidden on every
            // other row, recycled ones too. Without selectId no row gets a tick.
            if (mSelectId != null) {
                if (selectItem.getId() == mSelectId) {
                    viewHolder.tick.setVisibility(View.VISIBLE);
                } else {
                    viewHolder.tick.setVisibility(View.INVISIBLE);
                }
            }

            return convertView;
        }

        /**
         * Holds the row's title and tick views, found by injection into the given row view.
         */
        class ViewHolder {
            @InjectView(R.id.title)
            TextView title;
            @InjectView(R.id.tick)
            ImageView tick;

            public ViewHolder(View view) {
                ButterKnife.inject(this, view);
            }
        }

    }
}
