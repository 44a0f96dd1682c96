/*
 * Searches for addresses. Each change to keyword sends an asynchronous AMap geocode query by name,
 * and the results replace mAddresses and refresh the list. Tapping a row returns a LocationModel
 * built from that address with result code 1 and closes the screen; cancel closes it with no
 * result. The adapter reads mAddresses on every call, so replacing the list and calling
 * notifyDataSetChanged is enough to redraw it.
 */
package com.pelsalio.jsw.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.amap.api.services.geocoder.GeocodeAddress;
import com.amap.api.services.geocoder.GeocodeQuery;
import com.amap.api.services.geocoder.GeocodeResult;
import com.amap.api.services.geocoder.GeocodeSearch;
import com.amap.api.services.geocoder.RegeocodeResult;
import com.pelsalio.jsw.R;
import com.pelsalio.jsw.model.LocationModel;

import java.util.ArrayList;
import java.util.List;

/**
 * 地址搜索
 */
public class SearchPositionActivity extends BaseActivity implements GeocodeSearch.OnGeocodeSearchListener {
    @InjectView(R.id.keyword)
    EditText keyword;
    @InjectView(R.id.cancelSearch)
    TextView cancelSearch;
    @InjectView(R.id.history)
    ListView history;
    private GeocodeSearch mGeocodeSearch;
    /**
     * Replaced, not edited, on each geocode result; rows and click positions both index the
     * current list.
     */
    List<GeocodeAddress> mAddresses;
    private PositionAdapter mPositionAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_search_position);
        ButterKnife.inject(this);

        super.onCreate(savedInstanceState);


        // The listener must be set before the text watcher can trigger a search, or results would
        // go unhandled.
        mGeocodeSearch = new GeocodeSearch(this);
        mGeocodeSearch.setOnGeocodeSearchListener(this);

        mAddresses = new ArrayList<>();
        mPositionAdapter = new PositionAdapter();
        history.setAdapter(mPositionAdapter);
        history.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                GeocodeAddress g = mAddresses.get(position);
                LocationModel l = new LocationModel(g.getLatLonPoint().getLatitude(), g.getLatLonPoint().getLongitude(), g.getCity(), g.getDistrict(), g.getFormatAddress());
                // The caller receives result code 1 and the chosen address under the "location"
                // extra.
                setResult(1, new Intent().putExtra("location", l));
                finish();
            }
        });

        keyword.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // The query names no city, and every edit, including one that empties the field,
                // sends a new query.
                GeocodeQuery query = new GeocodeQuery(s.toString(), null);
                mGeocodeSearch.getFromLocationNameAsyn(query);
            }
        });
        cancelSearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    public void onRegeocodeSearched(RegeocodeResult regeocodeResult, int i) {

    }

    @Override
    public void onGeocodeSearched(GeocodeResult geocodeResult, int i) {
        // A failed search (null result), or a null or empty result list, clears the displayed rows.
        if (geocodeResult != null && geocodeResult.getGeocodeAddressList() != null &&
                geocodeResult.getGeocodeAddressList().size() > 0) {
            mAddresses = geocodeResult.getGeocodeAddressList();
            mPositionAdapter.notifyDataSetChanged();
        } else {
            mAddresses = new ArrayList<>();
            mPositionAdapter.notifyDataSetChanged();
        }
    }

    class PositionAdapter extends BaseAdapter {
        public PositionAdapter() {
        }

        @Override
        public int getCount() {
            // An empty mAddresses shows no rows.
            return mAddresses.size();
        }

        @Override
        public Object getItem(int position) {
            return mAddresses.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // A new row is inflated on every call, and convertView is not reused.
            convertView = LayoutInflater.from(SearchPositionActivity.this).inflate(R.layout.item_position, parent, false);
            TextView name = (TextView) convertView.findViewById(R.id.name);

            name.setText(mAddresses.get(position).getFormatAddress());

            return convertView;
        }
    }

}
