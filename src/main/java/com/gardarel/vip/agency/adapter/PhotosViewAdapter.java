/*
 * Pages through a list of image URLs, creating a full-size ImageView for each page and removing it
 * when the pager drops the page. Tapping a page starts the enlarged-photo activity for a result,
 * passing a copy of all URLs and the tapped index.
 */
package com.gardarel.vip.agency.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.gardarel.vip.agency.app.App;
import com.gardarel.vip.agency.ui.activity.PhotoScaleActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * 楼盘相册 ViewPager 适配器：每页一张按 URL 加载的图片，点击打开大图页（PhotoScaleActivity），
 * 带上全部图片和当前位置；大图页返回 1000 + currIndex 时由调用方的 onActivityResult 处理。
 */
public class PhotosViewAdapter extends PagerAdapter {

	private Context mContext;
	private List<String> mList;

	public PhotosViewAdapter(Context context, List<String> list) {
		this.mContext = context;
		this.mList = list;
	}

	@Override
	public int getCount() {
		return mList.size();
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		// Each page object is the ImageView itself, which instantiateItem returns after adding it.
		return view == object;
	}

	@Override
	public Object instantiateItem(ViewGroup container, final int position) {
		ImageView imageView = new ImageView(mContext);
		imageView.setScaleType(ImageView.ScaleType.FIT_XY);
		container.addView(imageView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
		// Loaded each time a page is instantiated, with the same size suffix ImgAdapter uses.
		App.mImageWorker.loadBitmap(mList.get(position), "?w=512&h=350", imageView);
		imageView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(mContext, PhotoScaleActivity.class);
				// Copied into an ArrayList because the extra needs one, whatever List type the
				// caller passed in.
				intent.putStringArrayListExtra("imgList", new ArrayList<String>(mList));
				intent.putExtra("currIndex", position);
				((Activity) mContext).startActivityForResult(intent, 1001);
			}
		});
		return imageView;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		// Removes the page view, so a later instantiateItem for the same position builds a fresh
		// one.
		container.removeView((View) object);
	}
}
