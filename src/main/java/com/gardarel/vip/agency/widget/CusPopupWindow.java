package com.gardarel.vip.agency.widget;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.PopupWindow;

import com.gardarel.vip.agency.R;

/** 
 * Describe: PopupWindow的封装,传一个点击View，一个要显示的View，即可实现点击此View弹出并消失效果
 * */
public class CusPopupWindow {

	/**
	 * One static PopupWindow is shared by every call. It is rebuilt whenever a different view is
	 * passed in.
	 */
	private static PopupWindow popupWindow;

	public static void popup(Context mContext, DropDownView view,
			View v) {
		
		if (popupWindow == null || popupWindow.getContentView() != view) {
			if (popupWindow != null && popupWindow.isShowing()) {
				popupWindow.dismiss();
			}
			popupWindow = new PopupWindow(view, LayoutParams.MATCH_PARENT,
					LayoutParams.MATCH_PARENT, true);
			popupWindow.setAnimationStyle(R.style.popup_anim);
			popupWindow.setFocusable(false);
			popupWindow.setOutsideTouchable(true);
		}

		// Each call toggles: it shows the popup below v if hidden, otherwise dismisses it.
		if (!popupWindow.isShowing()) {
			popupWindow.showAsDropDown(v);
		} else {
			popupWindow.dismiss();
		}

	}
}
