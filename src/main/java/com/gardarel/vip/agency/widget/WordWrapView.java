/*
 * Lays out children left to right in rows, starting a new row when the next child would pass the
 * right padding. onMeasure and onLayout run the same wrapping walk, so placed positions match the
 * measured size. GONE children are skipped, and the spacing separates both neighbours and rows.
 */
package com.gardarel.vip.agency.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

/**
 * 自动换行的容器：子View从左到右排列，一行放不下时换到下一行(如楼盘标签)。
 */
public class WordWrapView extends ViewGroup {

	/** 子View之间的横向、纵向间距(dp) */
	private static final int SPACING_DP = 8;
	private int spacing;

	public WordWrapView(Context context) {
		this(context, null);
	}

	public WordWrapView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public WordWrapView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		// Converts 8 dp to pixels once; at density 2 the gap is 16 px.
		spacing = (int) (SPACING_DP * context.getResources().getDisplayMetrics().density);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int maxWidth = MeasureSpec.getSize(widthMeasureSpec);
		// With no width limit nothing wraps, and all children share one row.
		int limit = MeasureSpec.getMode(widthMeasureSpec) == MeasureSpec.UNSPECIFIED ? Integer.MAX_VALUE : maxWidth;
		int x = getPaddingLeft();
		int y = getPaddingTop();
		int lineHeight = 0;
		int usedWidth = 0;
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			if (child.getVisibility() == GONE) {
				continue;
			}
			measureChild(child, widthMeasureSpec, heightMeasureSpec);
			int cw = child.getMeasuredWidth();
			int ch = child.getMeasuredHeight();
			// The first child of a row is placed even if it is too wide, so an oversized child
			// stays on its own row. Example: width 300, no padding, spacing 8, three children 100
			// wide. x goes 0, 108, 216, and the third child would end at 316, so it moves to a new
			// row.
			if (x > getPaddingLeft() && x + cw + getPaddingRight() > limit) {
				x = getPaddingLeft();
				y += lineHeight + spacing;
				lineHeight = 0;
			}
			x += cw + spacing;
			// Removes the trailing gap after the last child to get the row's right edge.
			usedWidth = Math.max(usedWidth, x - spacing + getPaddingRight());
			lineHeight = Math.max(lineHeight, ch);
		}
		// Adds the last row, whose height the loop has not yet added to y.
		int height = y + lineHeight + getPaddingBottom();
		setMeasuredDimension(resolveSize(usedWidth, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		int width = r - l;
		int x = getPaddingLeft();
		int y = getPaddingTop();
		int lineHeight = 0;
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			if (child.getVisibility() == GONE) {
				continue;
			}
			int cw = child.getMeasuredWidth();
			int ch = child.getMeasuredHeight();
			// Wraps against the width this view was given, the same test onMeasure ran against the
			// spec width.
			if (x > getPaddingLeft() && x + cw + getPaddingRight() > width) {
				x = getPaddingLeft();
				y += lineHeight + spacing;
				lineHeight = 0;
			}
			child.layout(x, y, x + cw, y + ch);
			x += cw + spacing;
			lineHeight = Math.max(lineHeight, ch);
		}
	}
}
