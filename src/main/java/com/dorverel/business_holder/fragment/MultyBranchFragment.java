/*
 * Shows the merchant's branch list. After the host activity is created, it fills the brand name,
 * the merchant introduction and a list adapter from the BusinessData given to the two-argument
 * constructor. Tapping a row opens BranchActivity for that branch. The adapter and the click
 * handler both index the same getAll_mcht() list, so row positions line up with list elements.
 */
package com.dorverel.business_holder.fragment;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.actionbarsherlock.app.SherlockFragment;
import com.dorverel.business_18185.R;
import com.dorverel.business_holder.activity.BranchActivity;
import com.dorverel.business_holder.adapter.BranchAdapter;
import com.dorverel.business_holder.app.AppConfig;
import com.dorverel.business_holder.entity.Branch;
import com.dorverel.business_holder.entity.BusinessData;
import com.dorverel.business_holder.util.Logger;
import com.dorverel.business_holder.util.StringUtils;

/**
 * The lint check is suppressed because the fragment takes constructor arguments. When the
 * framework rebuilds the fragment through the no-argument constructor, mBusinessData stays null.
 */
@SuppressLint("ValidFragment")
public class MultyBranchFragment extends SherlockFragment implements AdapterView.OnItemClickListener {
    private static final String TAG = MultyBranchFragment.class.getSimpleName();
    private ListView mBranchesLv;
    private TextView tv_full_name,tv_business_introduce;
    private BusinessData mBusinessData;
    private Context mActivity;


    public MultyBranchFragment(Context activity,
    		BusinessData businessData) {
        this.mActivity = activity;
        this.mBusinessData = businessData;
    }

    public MultyBranchFragment() {

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_branches, container, false);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Views are looked up through the host activity, so this must wait until the inflated
        // layout is part of the activity's hierarchy.
        initView();
    }


    private void initView() {

        mBranchesLv = (ListView) getActivity().findViewById(R.id.mlv_branch);
        mBranchesLv.setOnItemClickListener(this);
        tv_full_name = (TextView)getActivity().findViewById(R.id.tv_full_name);
        tv_full_name.setText(AppConfig.BUSINESS_BRAND);
        tv_business_introduce = (TextView)getActivity().findViewById(R.id.tv_business_introduce);
        if(mBusinessData != null)
        {
        	// If the introduction is empty, a fixed placeholder text is shown instead.
        	if(!StringUtils.isEmpty(mBusinessData.getMcht().getIntro()))
        	tv_business_introduce.setText(mBusinessData.getMcht().getIntro());
        	else
        	tv_business_introduce.setText("暂无商家描述信息");
            // The adapter is only set when mBusinessData is non-null, so rows, and therefore
            // clicks, can exist only in that case.
            BranchAdapter branchAdapter = new BranchAdapter(getActivity(), mBusinessData.getAll_mcht());
            mBranchesLv.setAdapter(branchAdapter);
            branchAdapter.notifyDataSetChanged();
        }

    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Position n maps directly to element n of the list the adapter was built from.
        Branch branch = mBusinessData.getAll_mcht().get(position);
        Intent intent = new Intent(getActivity(),BranchActivity.class);
        Logger.i(TAG, "branch.getId()" + branch.getId() + " equals  mBusinessData.getMcht().getId()- " + branch.getId()
                + " = " + branch.getId().equals(mBusinessData.getMcht().getId()) + "   mBusinessData...." + mBusinessData);
        // Only the branch whose id equals the main merchant's id also receives the full
        // BusinessData; other branches carry just their Branch.
        if(branch.getId().equals(mBusinessData.getMcht().getId())){
        	intent.putExtra("businessData", mBusinessData);
        }
        intent.putExtra("branch", branch);
        getActivity().startActivity(intent);
    }
}
