/*
 * Pages through views the caller built. It adds the stored view for a position and removes it when
 * the page is destroyed, and a click on a page reports its position to the listener if one is set.
 */
package com.gardarel.vip.agency.adapter;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

/**
 * 轮播图 ViewPager 适配器：页面是调用方建好的图片 View，点击某页回调该页位置。
 */
public class ScrollPagerAdapter extends PagerAdapter {

	private List<View> mListViews;
	private OnImgItemClick onImgItemClick;

	public ScrollPagerAdapter(List<View> listViews) {
		this.mListViews = listViews;
	}

	public void setOnImgItemClick(OnImgItemClick onImgItemClick) {
		this.onImgItemClick = onImgItemClick;
	}

	@Override
	public int getCount() {
		return mListViews.size();
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}

	@Override
	public Object instantiateItem(ViewGroup container, final int position) {
		View view = mListViews.get(position);
		// The same View object serves its position every time, so it must be detached by
		// destroyItem before the pager instantiates that position again.
		container.addView(view);
		view.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The listener is read at click time, so calling setOnImgItemClick after pages
				// exist still works.
				if (onImgItemClick != null) {
					onImgItemClick.onClick(position);
				}
			}
		});
		return view;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView((View) object);
	}

	public interface OnImgItemClick {
		void onClick(int position);
	}
}
