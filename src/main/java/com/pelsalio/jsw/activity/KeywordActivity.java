/*
 * Search-entry screen: the user types a keyword or taps a past one, and the keyword is passed on
 * either as an activity result or as a store-list search. Intent extras read in init choose
 * between the two paths and supply the location to pass along; typed keywords are saved to history
 * before searching.
 */
package com.pelsalio.jsw.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.pelsalio.jsw.R;
import com.pelsalio.jsw.adapter.SearchHistoryAdapter;
import com.pelsalio.jsw.model.LocationModel;
import com.pelsalio.jsw.util.JSWClientUtil;

import java.util.List;

public class KeywordActivity extends BaseActivity {
	@InjectView(R.id.keyword)
	EditText keyword;
	@InjectView(R.id.cancelSearch)
	TextView cancelSearch;
	@InjectView(R.id.history)
	ListView history;

	/**
	 * Set by the editor or history listener just before search() reads it.
	 */
	private String mKeyword;
	/**
	 * True when the caller wants the keyword back as a result instead of a new store list; read
	 * from the isResult extra.
	 */
	private boolean mIsResult = false;
	private LocationModel mLocation;
	private SearchHistoryAdapter mAdapter;
	private List<String> mContents;


	@Override
	protected void onCreate(@Nullable Bundle savedInstanceState) {
		setContentView(R.layout.activity_keyword_store);
		super.onCreate(savedInstanceState);
		ButterKnife.inject(this);
		init();
	}

	private void init() {
		Bundle bundle = getIntent().getExtras();
		if (bundle != null) {
			if(bundle.containsKey("isResult")){
				mIsResult = bundle.getBoolean("isResult");
			}
			if(bundle.containsKey("location")){
				mLocation = (LocationModel) bundle.getSerializable("location");
			}
		}
		
		keyword.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {

				// The keyword is saved to history and searched on the soft search action (no key event)
				// and on the Enter key.
				if (actionId == EditorInfo.IME_NULL || actionId == EditorInfo.IME_ACTION_SEARCH) {
					mKeyword = v.getEditableText().toString();
					JSWClientUtil.addSearchHistory(KeywordActivity.this, mKeyword);
					search();
				}
				// Returning false leaves the event unhandled, so the editor's default action still
				// runs.
				return false;
			}
		});
		
		mContents = JSWClientUtil.getHistory(this);
		
		mAdapter = new SearchHistoryAdapter(mContents ,this);
		history.setAdapter(mAdapter);
		
		cancelSearch.setOnClickListener(new View.OnClickListener(){

			@Override
			public void onClick(View v) {
				finish();
			}
			
		});
		
		history.setOnItemClickListener(new AdapterView.OnItemClickListener(){

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				
				// A tapped history entry is searched without being added to history again.
				mKeyword = mContents.get(position);
				search();
				
			}
			
		});
	}
	
	/**
	 * Both paths finish this screen. With isResult the keyword goes back under result code 1;
	 * otherwise StoreListActivity opens with searchType 1 and the location extra, which is null if
	 * no location was passed in.
	 */
	private void search(){
		Intent intent = new Intent();
		intent.putExtra("keyword", mKeyword);
		
		if(mIsResult){
			setResult(1, intent);
		}else{
			intent.setClass(this, StoreListActivity.class);
			intent.putExtra("searchType", 1);
			intent.putExtra("location" , mLocation);
			startActivity(intent);
		}
		
		finish();
		
	}
	


}
