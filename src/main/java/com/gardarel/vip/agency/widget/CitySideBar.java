/*
 * Vertical index bar of 27 equal slots: slot 0 holds the first character of the R.string.hot
 * resource and slots 1 to 26 hold A to Z. onDraw splits the height evenly among the slots.
 * onTouchEvent maps the finger's y to a slot and, only when the slot changes, highlights it,
 * notifies the listener and shows it in the optional TextView. Lifting or cancelling clears the
 * selection and hides that TextView.
 */
package com.gardarel.vip.agency.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.gardarel.vip.agency.R;

/**
 * 城市列表右侧的字母索引条：第一格是"热门"的首字，其后A-Z。
 * 手指按住/滑动时回调所在字母，并在setTextView给的TextView中显示该字母。
 */
public class CitySideBar extends View {

	private String[] letters;
	private int choose = -1;
	private Paint paint = new Paint();
	private TextView textDialog;
	private OnTouchingLetterChangedListener listener;

	/** 触摸字母变化监听器 */
	public interface OnTouchingLetterChangedListener {
		public void onTouchingLetterChanged(String s);
	}

	public CitySideBar(Context context) {
		super(context);
		init();
	}

	public CitySideBar(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public CitySideBar(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
	}

	private void init() {
		letters = new String[27];
		// 热门城市的排序字母是R.string.hot，取其首字
		letters[0] = getResources().getString(R.string.hot).substring(0, 1);
		for (int i = 0; i < 26; i++) {
			letters[i + 1] = String.valueOf((char) ('A' + i));
		}
		paint.setAntiAlias(true);
		paint.setTextAlign(Paint.Align.CENTER);
	}

	/** 显示当前字母的TextView(按下时显示，抬起隐藏) */
	public void setTextView(TextView textDialog) {
		this.textDialog = textDialog;
	}

	public void setOnTouchingLetterChangedListener(OnTouchingLetterChangedListener listener) {
		this.listener = listener;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		int height = getHeight();
		int width = getWidth();
		if (height == 0) {
			return;
		}
		float single = (float) height / letters.length;
		// Text is 70% of the slot height and its baseline sits 20% of a slot above the slot's
		// bottom; e.g. 540 px tall gives 20 px slots and 14 px text, and slot 3 has its baseline
		// at 80 - 4 = 76.
		paint.setTextSize(single * 0.7f);
		for (int i = 0; i < letters.length; i++) {
			paint.setColor(i == choose ? Color.RED : Color.GRAY);
			canvas.drawText(letters[i], width / 2f, single * (i + 1) - single * 0.2f, paint);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		int height = getHeight();
		// The fraction of the height is scaled to 27 slots and truncated; with height 540, y = 100
		// gives 5.0, which is slot 5, "E". Truncation goes toward zero, so a y just above the top
		// still maps to slot 0.
		int c = height == 0 ? 0 : (int) (event.getY() / height * letters.length);
		switch (event.getAction()) {
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			setBackgroundColor(Color.TRANSPARENT);
			choose = -1;
			if (textDialog != null) {
				textDialog.setVisibility(View.INVISIBLE);
			}
			invalidate();
			break;
		default:
			setBackgroundResource(R.drawable.city_sidebar_bg);
			// Only a new slot inside 0 to 26 is taken, so holding on one letter calls the listener
			// once, and positions beyond the ends are ignored.
			if (c != choose && c >= 0 && c < letters.length) {
				choose = c;
				if (listener != null) {
					listener.onTouchingLetterChanged(letters[c]);
				}
				if (textDialog != null) {
					textDialog.setText(letters[c]);
					textDialog.setVisibility(View.VISIBLE);
				}
				invalidate();
			}
			break;
		}
		// Returning true for every event, including ACTION_DOWN, keeps the following move and up
		// events coming to this view.
		return true;
	}
}
