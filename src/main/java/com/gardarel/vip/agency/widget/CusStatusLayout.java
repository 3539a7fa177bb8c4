/*
 * Builds a status progress bar: a row of status labels above a row of line, dot, line segments,
 * one label and one segment group per FlexValue. The constructor turns 20dp and 3dp into pixel
 * sizes for dots and lines. getView finds the current status with getCurrIndex and isCurr. It
 * colors the statuses up to and including the current one red and later ones gray. getLineWidth
 * splits the screen width equally among statuses. Each getView call builds a new view tree.
 */
package com.gardarel.vip.agency.widget;

import android.content.Context;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.gardarel.vip.agency.R;
import com.gardarel.vip.agency.model.FlexValue;
import com.gardarel.vip.agency.util.Tools;

import java.util.List;

/** 
 * Describe: 通用状态栏显示view
 * */
public class CusStatusLayout {

	private Context mContext;

	private List<FlexValue> mList;
	
	/**
	 * The pixel diameter is used for both dot dimensions, and getLineWidth subtracts it from each
	 * status cell.
	 */
	private int pointPx = 0; // 状态用实心小圆圈的大小
	private int lineHeightPx = 0; // 线的高度
	
	/**
	 * Matched against each FlexValue's comma-separated getFlexValue string, not against the
	 * display meaning.
	 */
	private String currStatus;

	public CusStatusLayout(Context context, List<FlexValue> list, String currStatus) {
		mContext = context;
		mList = list;
		pointPx = Tools.dip2px(mContext, 20);
		lineHeightPx = Tools.dip2px(mContext, 3);
		this.currStatus = currStatus;
	}
	
	public View getView() {

		LinearLayout.LayoutParams vLp = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);

		LinearLayout linearRoot = new LinearLayout(mContext); // 组合线和点的布局
		linearRoot.setOrientation(LinearLayout.VERTICAL);
		linearRoot.setLayoutParams(vLp);
		
		
		
		LinearLayout linearText = new LinearLayout(mContext); // 状态文字显示的布局
		// vLp is the same params object already set on linearRoot, so this CENTER gravity also
		// applies to linearRoot.
		vLp.gravity = Gravity.CENTER;
		linearText.setLayoutParams(vLp);
		
		LinearLayout linearLine = new LinearLayout(mContext); // 状态行的圆点和横线显示
		LinearLayout.LayoutParams vLp2 = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		vLp2.gravity = Gravity.CENTER;
		linearLine.setOrientation(LinearLayout.HORIZONTAL);
		linearLine.setLayoutParams(vLp2);

		int statusSize = mList.size();
		// -1 when no entry matches currStatus, which sends every status to the all-gray branch
		// below.
		int index = getCurrIndex(currStatus);
		for (int i = 0; i < statusSize; i++) {

			FlexValue value = mList.get(i);
			String statusName = value.getFlexValueMeaning();
			
			if (index >= 0) { // 显示当前状态
				// Example with 4 statuses and index 1: status 0 gets red, dot, red; status 1 gets
				// red, dot, gray; statuses 2 and 3 get gray, dot, gray. The red trail stops right
				// after the current dot.
				if (i < index) { // 已经完成的状态
					linearText.addView(initStatusText(true, statusName));

					linearLine.addView(initLine(R.color.red));
					linearLine.addView(initImage(true));
					linearLine.addView(initLine(R.color.red));
					
				} else if (i == index) { // 当前状态
					linearText.addView(initStatusText(true, statusName));

					linearLine.addView(initLine(R.color.red));
					linearLine.addView(initImage(true));
					linearLine.addView(initLine(R.color.cus_gray));
				} else {
					linearText.addView(initStatusText(false, statusName));

					linearLine.addView(initLine(R.color.cus_gray));
					linearLine.addView(initImage(false));
					linearLine.addView(initLine(R.color.cus_gray));
				}
			} else { // 全部状态都是灰色
				linearText.addView(initStatusText(false, statusName));

				linearLine.addView(initLine(R.color.cus_gray));
				linearLine.addView(initImage(false));
				linearLine.addView(initLine(R.color.cus_gray));
			}
			
		}

		int count = linearLine.getChildCount();
		// Each status adds three children, so count is 3 times the list size. Making the first and
		// last lines transparent makes the bar start and end at a dot.
		if (count > 0) { // 设置开始的位置与结束的位置的线不显示
			linearLine.getChildAt(0).setBackgroundColor(mContext.getResources().getColor(R.color.transparent));
			linearLine.getChildAt(count-1).setBackgroundColor(mContext.getResources().getColor(R.color.transparent));
		}
		
		linearRoot.addView(linearText);
		linearRoot.addView(linearLine);
		
		return linearRoot;
	}
	
	/**
	 * @返回类型：boolean
	 * @功能描述：判断当前状态在不在状态集合中
	 */
	private boolean isCurr(String status, String curr) {
		boolean result = false;
		// One status entry can stand for several codes. For example, "1,2" matches a curr of "2".
		// Matching is exact and case-sensitive.
		String[] array = status.split(",");
		int length = array.length;
		for (int i = 0; i < length; i++) {
			if (curr.equals(array[i])) {
				result = true;
				break;
			}
		}
		return result;
	}
	
	/**
	 * @返回类型：int
	 * @功能描述：获取当前状态在状态栏中的位置所以，以便显示颜色
	 */
	private int getCurrIndex(String currStatus) {
		int statusSize = mList.size();
		// The first matching entry wins, so a code listed under two statuses resolves to the
		// earlier one.
		int index = -1;
		for (int i = 0; i < statusSize; i++) {

			FlexValue flexValue = mList.get(i);
			String status = flexValue.getFlexValue();
			if (isCurr(status, currStatus)) {
				index = i;
				break;
			}

		}
		return index;
	}
	
	/**
	 * @返回类型：View
	 * @功能描述：状态的显示
	 * @参数说明：isRed，被选中时的状态要用红色显示；否则，用灰色显示
	 */
	private View initStatusText(boolean isRed, String statusName) {
		
		// Weight 1 with WRAP_CONTENT width spreads the labels evenly across the row, roughly above
		// each dot. There are 10dp margins above and below.
		LinearLayout.LayoutParams tvParams = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT, 
				LinearLayout.LayoutParams.WRAP_CONTENT, 1.0f);
		int tvMargin = Tools.dip2px(mContext, 10);
		tvParams.setMargins(0, tvMargin, 0, tvMargin);
		
		TextView textStatus = new TextView(mContext);
		textStatus.setGravity(Gravity.CENTER);
		textStatus.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
		textStatus.setText(statusName);
		textStatus.setLayoutParams(tvParams);
		if (isRed) {
			textStatus.setTextColor(mContext.getResources().getColor(R.color.red));
		} else {
			textStatus.setTextColor(mContext.getResources().getColor(R.color.gray));
		}
		return textStatus;
	}
	
	/**
	 * @返回类型：ImageView
	 * @功能描述：状态位置圆点显示
	 */
	private ImageView initImage(boolean isRed) {
		
		ImageView imageCirlce = new ImageView(mContext);
		LinearLayout.LayoutParams imgParams = new LinearLayout.LayoutParams(pointPx, pointPx);
		imgParams.gravity = Gravity.CENTER;
		imageCirlce.setScaleType(ScaleType.CENTER);
		imageCirlce.setLayoutParams(imgParams);
		if (isRed) {
			imageCirlce.setImageDrawable(mContext.getResources().getDrawable(R.drawable.icon_cusstatue_red_circle));		
		} else {
			imageCirlce.setImageDrawable(mContext.getResources().getDrawable(R.drawable.icon_cusstatus_white_circle));		
		}
		
		return imageCirlce;
	}
	
	/**
	 * @返回类型：View
	 * @功能描述：初始化线的显示
	 */
	private View initLine(int color) {
		
		View view = new View(mContext);
		int width = this.getLineWidth();
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(width, lineHeightPx);
		params.gravity = Gravity.CENTER;
		view.setLayoutParams(params);
		
		view.setBackgroundColor(mContext.getResources().getColor(color));
		
		return view;
	}
	
	/**
	 * @返回类型：int
	 * @功能描述：获取线的宽度，传的list有几个，则分为几段，去掉中间圆点大小就是线的宽度（点左右各一段）
	 */
	public int getLineWidth(){
		int statusSize = mList.size();
		// Example: a 1080px screen with 4 statuses gives 270px cells. If pointPx is 60, each line
		// is (270 - 60) / 2 = 105px, so line, dot and line fill 105 + 60 + 105 = 270.
		int width = (Tools.getScreenWidth(mContext)/statusSize - pointPx)/2;
		return width;
	}
}
