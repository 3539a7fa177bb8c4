/*
 * Shows a single-choice text list. Tapping a row records its position, redraws all rows so only
 * that row gets the selected background, then tells the listener. A caller can preset the
 * selection quietly with setSelectedPositionNoNotify and change the text size with setTextSize;
 * both take effect on the next getView.
 */
package com.gardarel.vip.agency.adapter;

import android.content.Context;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.gardarel.vip.agency.R;

/**
 * 下拉选择列表：每行一个文字项，选中行用 selectedDrawable 作背景，其余用 normalDrawable。
 * items 保存调用方数组的引用，调用方改了其中的文字后 notifyDataSetChanged 即可显示。
 */
public class DropDownTextAdapter extends BaseAdapter {

	private Context mContext;
	private String[] items;
	private int selectedDrawable;
	private int normalDrawable;
	/**
	 * -1 means no row is selected, so every row starts with the normal background.
	 */
	private int selectedPos = -1;
	/**
	 * Stays 0 until set, and getView keeps the layout's own text size while it is not positive.
	 */
	private float textSize;
	private OnItemClickListener mListener;

	public DropDownTextAdapter(Context context, String[] items, int selectedDrawable, int normalDrawable) {
		this.mContext = context;
		this.items = items;
		this.selectedDrawable = selectedDrawable;
		this.normalDrawable = normalDrawable;
	}

	/** 文字大小（sp） */
	public void setTextSize(float textSize) {
		this.textSize = textSize;
	}

	/** 设置选中项，不刷新列表 */
	public void setSelectedPositionNoNotify(int pos) {
		selectedPos = pos;
	}

	public void setOnItemClickListener(OnItemClickListener listener) {
		mListener = listener;
	}

	@Override
	public int getCount() {
		return items == null ? 0 : items.length;
	}

	@Override
	public Object getItem(int position) {
		return items[position];
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			// Inflated against the parent without attaching, so the row keeps the layout params
			// from its XML.
			convertView = LayoutInflater.from(mContext).inflate(R.layout.expand_choose_item, parent, false);
		}
		TextView txtItem = (TextView) convertView.findViewById(R.id.txtChooseItem);
		txtItem.setText(items[position]);
		if (textSize > 0) {
			txtItem.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSize);
		}
		// The background is set on every bind, because a recycled row may still carry the selected
		// background of another position.
		convertView.setBackgroundResource(position == selectedPos ? selectedDrawable : normalDrawable);
		// A new listener is set on each bind so the captured position matches the row's current
		// item.
		convertView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				selectedPos = position;
				// Redraws the rows so the previously selected one returns to normalDrawable before
				// the listener runs.
				notifyDataSetChanged();
				if (mListener != null) {
					mListener.onItemClick(view, position);
				}
			}
		});
		return convertView;
	}

	public interface OnItemClickListener {
		void onItemClick(View view, int position);
	}
}
