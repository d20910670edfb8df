/*
 * Lists the discounted goods carried by a `BusinessData` passed in the launching intent and opens
 * `WapGoodDetail` for the good the user taps. `onCreate` reads the intent, binds the adapter, then
 * registers the item click listener.
 */
package com.dorverel.business_holder.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.dorverel.business_18185.R;
import com.dorverel.business_holder.adapter.DiscountGoodAdapter;
import com.dorverel.business_holder.entity.BusinessData;
import com.dorverel.business_holder.entity.Good;
import com.dorverel.business_holder.widget.MyListView;

import java.util.List;

public class DiscountActivity extends BaseSherlockActivity implements AdapterView.OnItemClickListener {
	private static final String TAG = null;
	private BusinessData businessData;
	private MyListView mLvDiscountGoods;
	private List<Good> goods;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_discount_goods);
		handleIntent();
		initViews();
		initEvents();
	}

	private void handleIntent() {
		Intent intent = getIntent();
		// The "goods" extra holds a whole `BusinessData`, and its discounted goods are read in
		// `initViews`.
		businessData = (BusinessData) intent.getSerializableExtra("goods");
	}

	@Override
	protected void initViews() {
		mLvDiscountGoods = (MyListView) findViewById(R.id.mlv_discount_goods);
		// The adapter is attached even when no data came in, so the list is simply empty in that
		// case.
		DiscountGoodAdapter adapter = new DiscountGoodAdapter(this);
		mLvDiscountGoods.setAdapter(adapter);
		if (businessData != null) {
			goods = businessData.getZz_tuan();
			adapter.setDataChange(goods);
		}
	}

	/**
	 * This depends on mLvDiscountGoods having been assigned before it is called.
	 */
	@Override
	public void initEvents() {
		mLvDiscountGoods.setOnItemClickListener(this);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		Intent intent = new Intent(this, WapGoodDetail.class);
		// The position indexes the same `goods` list that was handed to the adapter, so the tapped
		// row and the good passed on match.
		intent.putExtra("good", goods.get(position));
		startActivity(intent);
	}

}
