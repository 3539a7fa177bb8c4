/*
 * Wraps a modal progress dialog. init builds it and shows it at once, setProgress moves the bar
 * and closes the dialog when it reaches 100, and cancelDialog closes it early.
 */
package com.gardarel.vip.agency.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ProgressBar;

import com.gardarel.vip.agency.R;
import com.gardarel.vip.agency.util.ScreenUtils;

public class UpdateProgressDialog {
	private Dialog mDialog;
	Context mContext;
	ProgressBar progressBar;

	public UpdateProgressDialog() {

	}

	/**
	 * Must run before setProgress, which uses progressBar. The dialog ignores Back and outside
	 * touches, and its width is 80% of the screen width; for example, a 1080 px screen gives 864.
	 */
	public void init(Context context) {
		mContext = context;
		mDialog = new Dialog(context, R.style.CommonDialog);
		mDialog.show();
		View v = View.inflate(context, R.layout.dialog_updateprogress_layout, null);
		progressBar = (ProgressBar) v.findViewById(R.id.down_pb);
		mDialog.setCanceledOnTouchOutside(false);
		mDialog.setCancelable(false);
		
		WindowManager.LayoutParams params = mDialog.getWindow().getAttributes();
		Window window = mDialog.getWindow();
		params.width = (int) (ScreenUtils.getScreenWidth(context) * 0.8); 
		window.setContentView(v);
		window.setAttributes(params);
	}

	public void setProgress(int progress) {
		progressBar.setProgress(progress);
		// Only exactly 100 dismisses the dialog; 99 or 101 leave it showing.
		if (100 == progress) {
			mDialog.dismiss();
		}
	}
	
	public void cancelDialog(){
		if(mDialog != null){
			mDialog.dismiss();
		}
	}
}
