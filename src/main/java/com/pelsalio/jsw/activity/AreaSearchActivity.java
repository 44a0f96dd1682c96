/*
 * Lets the user browse areas from the local basic-data store: a list of cities, plus the districts
 * of the selected city, where tapping a district opens StoreListActivity as an area search. Both
 * lists are read synchronously from OperateBasicDataBaseStatic, so the loading dialog opens and
 * closes within the same call. init preselects the first city, and each city tap updates cityId
 * and rebuilds the district list through showDistrict.
 */
package com.pelsalio.jsw.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.pelsalio.jsw.R;
import com.pelsalio.jsw.adapter.CityAdapter;
import com.pelsalio.jsw.adapter.DistrictAdapter;
import com.pelsalio.jsw.adapter.DividerItemDecoration;
import com.pelsalio.jsw.datasave.OperateBasicDataBaseStatic;
import com.pelsalio.jsw.model.CityModel;
import com.pelsalio.jsw.model.DistrictModel;
import com.pelsalio.jsw_libs.dialog.LoadingDialog;

import java.util.List;

public class AreaSearchActivity extends BaseActivity {

    private RecyclerView citiesView;
    private ListView districtsView;
    private LoadingDialog loading;

    private List<CityModel> cities;
    private List<DistrictModel> districts;
    private CityAdapter cityAdapter;
    private DistrictAdapter districtAdapter;

    /**
     * Id of the city whose districts are shown; stays 0 when the store returns no cities.
     */
    private int cityId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_area_search);
        super.onCreate(savedInstanceState);
        init();
    }

    private void init() {
        citiesView = (RecyclerView) findViewById(R.id.cities);
        districtsView = (ListView) findViewById(R.id.districts);

        loading = new LoadingDialog(this);

        loading.show();

        cities = OperateBasicDataBaseStatic.getAllCity(this);
        if (cities != null && cities.size() > 0) {
            cityId = cities.get(0).getId();
        }

        cityAdapter = new CityAdapter(this, cities);

        citiesView.addItemDecoration(new DividerItemDecoration(this, DividerItemDecoration.VERTICAL));
        citiesView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));

        cityAdapter.setOnItemClickListener(new CityAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View v, int position) {
                // Highlights the tapped city and replaces the district list with that city's
                // districts.
                cityId = cities.get(position).getId();
                cityAdapter.setSelected(position);
                showDistrict();
            }

            @Override
            public void onItemLongClick(View v, int position) {

            }
        });

        citiesView.setAdapter(cityAdapter);

        loading.cancel();

        showDistrict();
    }

    private void showDistrict()
    {
        loading.show();

        districts = OperateBasicDataBaseStatic.getAllDistrictByCityId(this, cityId);

        // A new adapter and click listener are set on each city change; the listener reads the
        // districts field at tap time, so it indexes the list currently shown.
        districtAdapter = new DistrictAdapter(this, districts);

        districtsView.setAdapter(districtAdapter);

        districtsView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                int districtId = districts.get(position).getId();

                Intent intent = new Intent(AreaSearchActivity.this, StoreListActivity.class);
                intent.putExtra("districtId", districtId);
                intent.putExtra("searchTypeDesc", "区域搜索");
                // The extras carry the district id and name, plus searchType 2 and a matching
                // description, for the store list screen.
                intent.putExtra("searchType", 2);
                intent.putExtra("districtName", districts.get(position).getName());

                startActivity(intent);
            }
        });

        loading.cancel();
    }
}
