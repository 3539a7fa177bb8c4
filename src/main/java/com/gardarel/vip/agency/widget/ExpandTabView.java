/*
 * A horizontal tab bar of ToggleButtons, each opening its own DropDownView in one shared
 * PopupWindow. setValue wraps each DropDownView in a translucent layout kept in mViewArray. It
 * adds one button per entry, tagged with its index, and puts dividers between buttons. A button
 * click unchecks the previous button, updates text color and arrow, sets selectPosition, and then
 * startAnimation opens, closes or swaps the popup. The context must be an Activity, and setValue
 * must run before any tab can be clicked.
 */
package com.gardarel.vip.agency.widget;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.gardarel.vip.agency.R;

import java.util.ArrayList;

/**
 * 
 * @类功能描述：二级筛选列表
 */
public class ExpandTabView extends LinearLayout implements
		PopupWindow.OnDismissListener {
	private View root;
	private ArrayList<String> mTextArray = new ArrayList<String>();
	private ArrayList<LinearLayout> mViewArray = new ArrayList<LinearLayout>();
	private ArrayList<ToggleButton> mToggleButtons = new ArrayList<ToggleButton>();
	private Context mContext;

	private PopupWindow popupWindow;
	private int selectPosition;
	private ToggleButton selectedButton;
	private final int SMALL = 0;
	/**
	 * Full screen size, read once in init. The popup is this size, and each drop-down list gets
	 * 60% of the height.
	 */
	private int displayWidth;
	private int displayHeight;
	private OnButtonClickListener mOnButtonClickListener;

	private Drawable topUp = null;
	private Drawable topDown = null;
	private ToggleButton tButton = null;
	private ToggleButton tButtonSelect = null;
	/**
	 * True while the selected tab is checked with its list meant to be open. It is reset whenever
	 * a tab is unchecked.
	 */
	private boolean isVisible =false;
	public ExpandTabView(Context context) {
		super(context);
		init(context);
	}

	public ExpandTabView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}



	/**
	 * @返回类型：void
	 * @功能描述：设置标题
	 */
	public void setTitle(String valueText, int position) {
		// Positions at or beyond the button count are ignored.
		if (position < mToggleButtons.size()) {
			mToggleButtons.get(position).setText(valueText);
		}
	}

	/**
	 * @返回类型：String
	 * @功能描述：获取标题
	 */
	public String getTitle(int position) {
		if (position < mToggleButtons.size()
				&& mToggleButtons.get(position).getText() != null) {
			return mToggleButtons.get(position).getText().toString();
		}

		return "";
	}

	public void setValue(View root, ArrayList<String> textArray,
			ArrayList<View> viewArray) {
		if (mContext == null) {
			return;
		}

		this.root = root;

		LayoutInflater inflater = (LayoutInflater) mContext
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		mTextArray = textArray;

		DropDownView dropDownView = null;

		for (int i = 0; i < viewArray.size(); i++) {
			LinearLayout linear = new LinearLayout(mContext);
			linear.setBackgroundColor(mContext.getResources().getColor(
					R.color.translucence));

			dropDownView	= (DropDownView) viewArray.get(i);
			// Example: a 1920px display gives a 1152px list, placed at the bottom of its
			// translucent wrapper.
			int maxHeight = (int) (displayHeight * 0.6);
			LinearLayout.LayoutParams linearParams = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.MATCH_PARENT, maxHeight);
			linearParams.gravity = Gravity.BOTTOM;
			linear.addView(dropDownView, linearParams);
			
			// The wrapper's index here equals the tag given to its button below, which is how
			// selectPosition picks the matching wrapper.
			mViewArray.add(linear);
			linear.setTag(SMALL);
			tButton = (ToggleButton) inflater.inflate(
					R.layout.house_btn_expandtab, this, false);
			addView(tButton);
			// 添加textview分隔线
			TextView line=new TextView(mContext);
			line.setBackgroundResource(R.drawable.choosebar_line);
			LinearLayout mlinear = new LinearLayout(mContext);
			LinearLayout.LayoutParams pa = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.WRAP_CONTENT,
					LinearLayout.LayoutParams.WRAP_CONTENT,1.0f);
			pa.setMargins(0, 0, 0, 12);
			line.setLayoutParams(pa);
			mlinear.addView(line);
			// Dividers are 2px wide and go only between buttons, so n tabs get n - 1 dividers.
			if (i<viewArray.size()-1) {
				LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
						2,
						LinearLayout.LayoutParams.MATCH_PARENT);
				addView(mlinear, lp);
			}
			mToggleButtons.add(tButton);
			tButton.setTag(i);
			// textArray needs at least as many entries as viewArray, or this get throws.
			tButton.setText(mTextArray.get(i));

			// A tap on the translucent area around the list closes the popup the same way as a
			// back press.
			linear.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					onPressBack();
 
				}
			});

			tButton.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View view) {
					// 一个tab被点击时，关闭其他的tab

					ToggleButton tButton = (ToggleButton) view;

					// Keeps at most one tab checked: a different previously selected button is
					// unchecked and given the gray color and down arrow.
					if (selectedButton != null && selectedButton != tButton) {
						selectedButton.setChecked(false);
						selectedButton.setTextColor(Color.parseColor(mContext.getResources().getString(R.color.house_txt_five)));
						selectedButton.setCompoundDrawables(null, null, topDown, null);
						isVisible = false;
					}
					

					selectedButton = tButton;

					if (selectedButton.isChecked()) {
						selectedButton.setTextColor(Color.parseColor(mContext.getResources().getString(R.color.title_bg)));
						selectedButton.setCompoundDrawables(null, null, topUp, null);
						isVisible = true;
					} else {
						selectedButton.setTextColor(Color.parseColor(mContext.getResources().getString(R.color.house_txt_five)));
						selectedButton.setCompoundDrawables(null, null, topDown, null);
						isVisible = false;
					}
					// 此句代码必须在上面五句的后面
					selectPosition = (Integer) selectedButton.getTag();

					startAnimation();

					// The listener is told only when a tab is opened, not when it is closed.
					if (mOnButtonClickListener != null
							&& tButton.isChecked() == true) {
						mOnButtonClickListener.onClick(selectPosition);
					}
				}

			});
		}

	}
	
	
	public boolean isVisible() {
		return isVisible;
	}


	/**
	 * @返回类型：void
	 * @功能描述：设置popupwindiw弹框效果
	 */
	public void startAnimation() {
		// The popup is created once, with the first selected wrapper as content. Later tabs swap
		// their wrapper in through showPopup.
		if (popupWindow == null) {
			popupWindow = new PopupWindow(mViewArray.get(selectPosition),
					displayWidth, displayHeight, true);
			popupWindow.setAnimationStyle(R.style.popup_anim);
			popupWindow.setFocusable(false);
			popupWindow.setOutsideTouchable(true);
			popupWindow.setBackgroundDrawable(new BitmapDrawable());

		}
		if (selectedButton.isChecked()) {

			// Being checked while the popup is already showing means the user switched tabs. The
			// popup is dismissed with this class as dismiss listener, and onDismiss reopens it
			// with the new tab's wrapper.
			if (!popupWindow.isShowing()) {
				showPopup(selectPosition);
			} else {
				popupWindow.setOnDismissListener(this);
				popupWindow.dismiss();
				hideView();

			}
		} else {
			if (popupWindow.isShowing()) {
				popupWindow.dismiss();
				hideView();
			}
		}
	}
 

	private void showPopup(int position) {
		View tView = mViewArray.get(selectPosition).getChildAt(0);
		if (tView instanceof ViewBaseAction) {
			ViewBaseAction f = (ViewBaseAction) tView;
			f.show();
		}
		
		if (popupWindow.getContentView() != mViewArray.get(position)) {
			popupWindow.setContentView(mViewArray.get(position));
		}
		
		popupWindow.setAnimationStyle(R.style.animBottom);
		// The root passed to setValue must contain a view with id linearTabHouse, which the popup
		// is shown against at the bottom.
		popupWindow.showAtLocation((View) root.findViewById(R.id.linearTabHouse),Gravity.BOTTOM, 0, 0);
	}

	/**
	 * 按钮还原图片
	 */
	public boolean onPressBack() {
		// Returns true only when it closed an open popup, so a back-key handler can consume the
		// event. Otherwise it returns false.
		if (popupWindow != null && popupWindow.isShowing()) {
			popupWindow.dismiss();
			hideView();
			if (selectedButton!=null) {
				selectedButton.setChecked(false);
				selectedButton.setTextColor(Color.parseColor(mContext.getResources().getString(R.color.house_txt_five)));
				selectedButton.setCompoundDrawables(null, null, topDown, null);
				isVisible = false;
			}
				
			
			return true;
		}
		return false;
	}

	public void hideView() {
		View tView = mViewArray.get(selectPosition).getChildAt(0);
		if (tView instanceof ViewBaseAction) {
			ViewBaseAction f = (ViewBaseAction) tView;
			f.hide();
		}
	}

	private void init(Context context) {
		mContext = context;
		// Casting the context to Activity throws unless the view was created with an Activity.
		displayWidth = ((Activity) mContext).getWindowManager()
				.getDefaultDisplay().getWidth();
		displayHeight = ((Activity) mContext).getWindowManager()
				.getDefaultDisplay().getHeight();
		setOrientation(HORIZONTAL);
		
		// setCompoundDrawables draws each drawable at its current bounds, so both arrows are given
		// bounds of their minimum size below. Without bounds, the arrow would not appear on the
		// buttons.
		topUp = mContext.getResources().getDrawable(R.drawable.house_top_up);
		// 必须添加此句代码
		topUp.setBounds(0, 0, topUp.getMinimumWidth(), topUp.getMinimumHeight());
		topDown = mContext.getResources().getDrawable(R.drawable.house_top_down);
		// 必须添加此句代码
		topDown.setBounds(0, 0, topDown.getMinimumWidth(), topDown.getMinimumHeight());

	}

	@Override
	public void onDismiss() {
		// Runs after a tab switch dismisses the popup and reopens it for the new selectPosition.
		// The listener is cleared so that ordinary dismissals do not reopen it.
		showPopup(selectPosition);
		popupWindow.setOnDismissListener(null);
	}

	public interface OnButtonClickListener {
		public void onClick(int selectPosition);
	}

	/*
	 * 接口监听器
	 */
	public void setOnButtonClickListener(OnButtonClickListener l) {
		mOnButtonClickListener = l;
	}
}
