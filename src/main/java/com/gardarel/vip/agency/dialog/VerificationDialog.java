/*
 * Shows a dialog where the user reads an image verification code, loaded in a WebView for a phone
 * number and type, and types it in. init builds and sizes the dialog once and leaves it closed.
 * One of the show overloads then sets the listener and displays it. The confirm button passes a
 * non-empty entry to that listener, and webviewReload fetches a fresh image and clears the entry.
 */
package com.gardarel.vip.agency.dialog;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.net.Uri;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.gardarel.vip.agency.R;
import com.gardarel.vip.agency.util.ObjectUtil;
import com.gardarel.vip.agency.util.ScreenUtils;
import com.gardarel.vip.agency.util.Tools;

public class VerificationDialog {
	Context mcontext;
	private Dialog mDialog;
	ImageView img;
	private TextView canotseeTV;
	Button sureBt;
	String phoneNumberStr, webUrlStr;
	private WebView verImageV;
	private IListener myListener;
	EditText verEdit;

	/**
	 * One boolean controls both outside-touch and Back cancellation. The dialog is shown while its
	 * view is inflated and its window is sized to 80% of the screen width, then dismissed at the
	 * end, so nothing is visible until show is called.
	 */
	@SuppressLint("NewApi")
	public void init(Context context, boolean isCanceledOnTouch,
			String phonenumbr, String typeStr) {
		mDialog = new Dialog(context, R.style.CommonDialog);
		mDialog.show();
		View v = View.inflate(context, R.layout.dialog_verification_layout,
				null);
		phoneNumberStr = phonenumbr;
		// Uri.encode percent-encodes the phone number before it joins the query string; for
		// example, a leading + becomes %2B.
		webUrlStr = "http://app.agency-service.example:8888/APPInterface/app/realService/agency/getImageVerifyCode?telephone="
				+ Uri.encode(phoneNumberStr) + "&type=" + typeStr + "&dataSrc=A";
		mcontext = context;
		Log.e("webUrlStr", "type====>" + typeStr);
		verImageV = (WebView) v.findViewById(R.id.verification_verweb);
		canotseeTV = (TextView) v.findViewById(R.id.verification_canotsee_tv);
		sureBt = (Button) v.findViewById(R.id.verification_sure_bt);
		verEdit = (EditText) v.findViewById(R.id.verification_ver_edit);
		img = (ImageView) v.findViewById(R.id.verification_titleimg);

		verImageV.loadUrl(webUrlStr);
		canotseeTV.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Log.e("canotseeTV", "canotseeTV==>");
				// Fetches a new image from the same URL and leaves the typed entry as it is,
				// unlike webviewReload.
				verImageV.reload();
			}
		});

		img.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				dismiss();
			}
		});
		sureBt.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				final String getveriStr = verEdit.getText().toString();
				// An empty entry shows a toast instead of calling the listener; myListener is
				// assigned by either show overload.
				if (ObjectUtil.isNotEmpty(getveriStr)) {
					myListener.sureVerification(getveriStr);
				} else {
					Tools.openToastShort(mcontext, "请输入验证码");
				}

			}
		});
		mDialog.setCanceledOnTouchOutside(isCanceledOnTouch);// 触摸dialog外是否消失
		mDialog.setCancelable(isCanceledOnTouch); // 是否可以点击Back键按钮
		WindowManager.LayoutParams params = mDialog.getWindow()
				.getAttributes();
		Window window = mDialog.getWindow();
		params.width = (int) (ScreenUtils.getScreenWidth(context) * 0.8); // dialog宽度
		window.setContentView(v);
		window.setAttributes(params);
		mDialog.dismiss();
	}

	public void webviewReload() {
		verImageV.reload();
		verEdit.setText("");
	}

	public void clearVerfi() {
		verEdit.setText("");
	}

	public interface IListener {
		void sureVerification(String vefi);
	}

	public void hide() {
		if (mDialog.isShowing()) {
			mDialog.hide();
		}
	}

	public void dismiss() {
		if (mDialog != null) {
			mDialog.dismiss();
		}
	}

	/**
	 * A dialog that is already showing is dismissed first, so repeated calls replace the listener
	 * and show the dialog again rather than stacking it.
	 */
	public void show(IListener listener) {
		if (mDialog.isShowing()) {
			mDialog.dismiss();
		}
		this.myListener = listener;
		mDialog.show();
	}

	public void show(View.OnClickListener confirmListener,
			View.OnClickListener cancelListener) {
		if (mDialog.isShowing()) {
			mDialog.dismiss();
		}
		// Wraps confirmListener so the confirm button still goes through the empty-entry check.
		// The typed code is not passed on, and the listener receives the confirm button as its
		// view.
		this.myListener = new IListener() {
			@Override
			public void sureVerification(String vefi) {
				if (confirmListener != null) {
					confirmListener.onClick(sureBt);
				}
			}
		};
		mDialog.show();
	}

}
