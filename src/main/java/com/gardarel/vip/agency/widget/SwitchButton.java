/*
 * A two-state switch drawn on a canvas. Each click flips checked, redraws, then reports the new
 * state to the listener, while setChecked only stores the state and redraws. onMeasure asks for 50
 * by 28 dp unless the parent constrains it, and onDraw paints a rounded track with a white knob at
 * the left or right end.
 */
package com.gardarel.vip.agency.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * 开关按钮：点击在开/关之间切换，并通知OnChangedListener。
 * 开时底色绿色、圆钮在右；关时灰色、圆钮在左。setChecked不触发监听器。
 */
public class SwitchButton extends View implements View.OnClickListener {

	private boolean checked = false;
	private OnChangedListener listener;
	private Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private RectF rect = new RectF();

	/** 开关状态变化监听器 */
	public interface OnChangedListener {
		public void OnChanged(SwitchButton wiperSwitch, boolean checkState);
	}

	public SwitchButton(Context context) {
		super(context);
		// The view is its own click listener, so a later setOnClickListener call would replace the
		// toggle.
		setOnClickListener(this);
	}

	public SwitchButton(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOnClickListener(this);
	}

	public SwitchButton(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		setOnClickListener(this);
	}

	public void setChecked(boolean checked) {
		this.checked = checked;
		invalidate();
	}

	public boolean isChecked() {
		return checked;
	}

	public void setOnChangedListener(OnChangedListener listener) {
		this.listener = listener;
	}

	@Override
	public void onClick(View v) {
		setChecked(!checked);
		if (listener != null) {
			// The listener receives the state after the flip.
			listener.OnChanged(this, checked);
		}
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		float density = getResources().getDisplayMetrics().density;
		// resolveSize keeps the requested size unless the parent's spec is exact or smaller; at
		// density 2 the request is 100 by 56 px.
		setMeasuredDimension(resolveSize((int) (50 * density), widthMeasureSpec),
				resolveSize((int) (28 * density), heightMeasureSpec));
	}

	@Override
	protected void onDraw(Canvas canvas) {
		float w = getWidth();
		float h = getHeight();
		// The corner radius and the knob's centre offset are both half the height, which makes the
		// track ends round; the knob radius is 2 px smaller to leave a rim. For a 100 by 56 view,
		// the knob centre sits at x 28 when off and x 72 when on.
		float r = h / 2;
		rect.set(0, 0, w, h);
		paint.setColor(checked ? Color.parseColor("#4CD964") : Color.parseColor("#CCCCCC"));
		canvas.drawRoundRect(rect, r, r, paint);
		paint.setColor(Color.WHITE);
		canvas.drawCircle(checked ? w - r : r, r, r - 2, paint);
	}
}
