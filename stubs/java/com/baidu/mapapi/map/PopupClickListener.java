/* Stand-in for the Baidu map SDK's PopupClickListener: lets the app's code run; no map drawing. */
package com.baidu.mapapi.map;

/** 气泡点击回调 */
public interface PopupClickListener {

	void onClickedPopup(int index);
}
