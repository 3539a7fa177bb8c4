/*
 * Holds a typed list and a context for list adapters. Count, item and id all read mList by
 * position, so subclasses only build rows in getView.
 */
package com.gardarel.vip.agency.adapter;

import android.content.Context;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 列表适配器基类：持有数据列表和上下文，子类只实现 getView。
 * setList 保存传入列表的引用（不复制），调用方之后改动该列表再 notifyDataSetChanged 即可刷新。
 */
public abstract class CommonListAdapter<T> extends BaseAdapter {

	protected Context mContext;
	/**
	 * Starts empty, so getCount returns 0 before the first setList.
	 */
	protected List<T> mList = new ArrayList<T>();

	public CommonListAdapter(Context context) {
		mContext = context;
	}

	/** 替换数据并刷新列表 */
	public void setList(List<T> list) {
		mList = list;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return mList.size();
	}

	@Override
	public Object getItem(int position) {
		return mList.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The id is just the row position, so it changes when the list is reordered.
		return position;
	}
}
