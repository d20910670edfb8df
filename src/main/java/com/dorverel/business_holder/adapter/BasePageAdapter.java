/*
 * Feeds the home ViewPager from a list the caller fills. addFragment builds a single-branch or a
 * multi-branch page from the merchant data, picked by the type constant, and getCount and getItem
 * read that list. To change the pages, call clear() and then addFragment before notifying the
 * pager. getItemPosition then reports every old page as gone, so the pager rebuilds all of them
 * from the new list.
 */
package com.dorverel.business_holder.adapter;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.view.ViewGroup;

import com.dorverel.business_holder.app.GlobalParams;
import com.dorverel.business_holder.entity.BusinessData;
import com.dorverel.business_holder.fragment.MultyBranchFragment;
import com.dorverel.business_holder.fragment.SingleBranchFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * 首页ViewPager的适配器，按分店数量放入单店或多店Fragment
 */
public class BasePageAdapter extends FragmentStatePagerAdapter {

	private final List<Fragment> fragments = new ArrayList<Fragment>();

	public BasePageAdapter(FragmentActivity activity) {
		super(activity.getSupportFragmentManager());
	}

	public void addFragment(Context context, int type, BusinessData businessData) {
		// A type matching neither constant adds nothing, and the page count stays the same.
		if (type == GlobalParams.FRAGMENT_TYPE_SINGLE) {
			fragments.add(new SingleBranchFragment(context, businessData.getMcht().getId(), businessData));
		} else if (type == GlobalParams.FRAGMENT_TYPE_MULTI) {
			fragments.add(new MultyBranchFragment(context, businessData));
		}
	}

	public void clear() {
		fragments.clear();
	}

	@Override
	public Fragment getItem(int position) {
		return fragments.get(position);
	}

	@Override
	public int getCount() {
		return fragments.size();
	}

	/** 新放入的Fragment不套用被它替换的页面保存下来的状态，只显示新数据 */
	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		Fragment fragment = (Fragment) super.instantiateItem(container, position);
		// Only a fragment not yet attached loses the saved state it would have inherited for this
		// position; a page already showing keeps its own.
		if (!fragment.isAdded()) {
			fragment.setInitialSavedState(null);
		}
		return fragment;
	}

	/** 数据变化后重建所有页面，显示新放入的Fragment */
	@Override
	public int getItemPosition(Object object) {
		return POSITION_NONE;
	}
}
