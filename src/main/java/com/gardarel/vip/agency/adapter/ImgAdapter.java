/*
 * Binds a list of image URLs to plain ImageViews for an adapter view, loading each one through the
 * shared App.mImageWorker.
 */
package com.gardarel.vip.agency.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.gardarel.vip.agency.app.App;

import java.util.List;

/**
 * 首页广告图片适配器：每项一张按 URL 加载的图片
 */
public class ImgAdapter extends BaseAdapter {

	private Context mContext;
	private List<String> mListUrl;

	public ImgAdapter(Context context, List<String> listUrl) {
		this.mContext = context;
		this.mListUrl = listUrl;
	}

	@Override
	public int getCount() {
		return mListUrl.size();
	}

	@Override
	public Object getItem(int position) {
		return mListUrl.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A recycled view is reused as is; the cast holds because this adapter creates only
		// ImageViews.
		ImageView imageView = (ImageView) convertView;
		if (imageView == null) {
			imageView = new ImageView(mContext);
			imageView.setScaleType(ImageView.ScaleType.FIT_XY);
		}
		// The image is requested again on every bind, recycled views included, always with the
		// same width and height query suffix.
		App.mImageWorker.loadBitmap(mListUrl.get(position), "?w=512&h=350", imageView);
		return imageView;
	}
}
