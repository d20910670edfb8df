/*
 * Keeps one ProgressDialog for a given Context so a caller can show it with a message and later
 * dismiss it.
 */
package com.dorverel.business_holder.util;

import android.app.ProgressDialog;
import android.content.Context;

public class ProgressDialogUtil {
	public Context context;
	public ProgressDialog progressDialog;
	public ProgressDialogUtil(Context context){
		this.context=context;
	}

	public void showProgressDialog(String message) {
		
		// Each call replaces the stored reference, so dismissal only reaches the most recently
		// shown dialog.
		progressDialog = ProgressDialog.show(context, "", message, true);
			progressDialog.setIndeterminate(true);
			progressDialog.setCancelable(true);
	}
	
	public void dismissProgressDialog() {
		
		if (progressDialog != null) {
			progressDialog.dismiss();
		}
	}

}
