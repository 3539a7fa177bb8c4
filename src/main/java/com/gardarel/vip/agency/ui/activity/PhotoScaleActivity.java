/*
 * Full-screen image pager: onCreate reads the image list and start index, PhotoAdapter creates one
 * ImageView per page on demand, and each page change updates the page label. finish is overridden
 * so every way of closing, whether a tap on an image or back, returns the page being viewed.
 */
package com.gardarel.vip.agency.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.gardarel.vip.agency.R;
import com.gardarel.vip.agency.app.App;

import java.util.ArrayList;

/**
 * 看大图：extras 带 "imgList"（图片地址）和 "currIndex"（先显示第几张），全屏左右滑动查看；
 * 点图片或返回即关闭，关闭时以结果码 1000 带回当前的 "currIndex"，打开方据此翻到同一张。
 */
public class PhotoScaleActivity extends BaseActivity {
	private ViewPager viewPager;
	private TextView txtPage;
	private ArrayList<String> imgList;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.photo_scale_layout);
		imgList = getIntent().getStringArrayListExtra("imgList");
		int currIndex = getIntent().getIntExtra("currIndex", 0);
		viewPager = (ViewPager) findViewById(R.id.viewPager);
		txtPage = (TextView) findViewById(R.id.txtPage);
		viewPager.setAdapter(new PhotoAdapter());
		viewPager.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				showPage(position);
			}
		});
		viewPager.setCurrentItem(currIndex);
		// The label is set by hand because choosing the item already shown, such as 0, fires no
		// onPageSelected; getCurrentItem is read back rather than currIndex because ViewPager
		// clamps the index, e.g. currIndex 7 with 3 images shows the last page, labelled 3/3.
		showPage(viewPager.getCurrentItem());
	}

	/** 显示“第几张/共几张” */
	private void showPage(int position) {
		// An empty list leaves the label as it is; position 0 of 5 shows 1/5.
		if (imgList.size() > 0) {
			txtPage.setText((position + 1) + "/" + imgList.size());
		}
	}

	/** 关闭时带回当前看的是第几张 */
	@Override
	public void finish() {
		Intent intent = new Intent();
		intent.putExtra("currIndex", viewPager.getCurrentItem());
		setResult(1000, intent);
		super.finish();
	}

	class PhotoAdapter extends PagerAdapter {
		@Override
		public int getCount() {
			return imgList.size();
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			// Each page's key object is its ImageView itself, so an identity comparison is enough.
			return view == object;
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			ImageView imageView = new ImageView(container.getContext());
			imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
			container.addView(imageView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
			// 大图按原图加载
			App.mImageWorker.loadBitmap(imgList.get(position), null, imageView);
			imageView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					finish();
				}
			});
			return imageView;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			container.removeView((View) object);
		}
	}
}
