/*
 * Shows a three-page swipeable introduction with a row of dot indicators before the user enters
 * the app. initGuideImg builds the page images, creates one radio button per page, and attaches
 * the pager adapter and page listener. The listener keeps the checked dot on the current page and
 * shows the enter button and text link only on the last page. Both exits store the current app
 * version name under the "guide" preference key and finish this screen: the button goes to
 * LoginActivity, and the link goes to MainActivity or to city selection depending on whether a
 * city name is saved.
 */
package com.gardarel.vip.agency.ui.activity;

import android.graphics.Paint;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.gardarel.vip.agency.R;
import com.gardarel.vip.agency.app.App;
import com.gardarel.vip.agency.util.ObjectUtil;
import com.gardarel.vip.agency.util.Tools;

import java.util.ArrayList;

public class GuideActivity extends BaseActivity implements View.OnClickListener{
	private ViewPager viewPagerGuide;
	private RadioGroup rdGroup;
	/**
	 * Page views shared by the adapter, the dot count and the last-page test.
	 */
	private ArrayList<View> views = new ArrayList<View>();
	private Button btnExperience;
	private TextView txtGuide;
	private LinearLayout linearGuide;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.guide_main_layout);
		initView();
		bindEvent();
		initGuideImg();
	}
	
	private void initView(){
		viewPagerGuide = (ViewPager) findViewById(R.id.viewPagerGuide);
		rdGroup = (RadioGroup) findViewById(R.id.rdGroup);
		btnExperience = (Button) findViewById(R.id.btnExperience);
		txtGuide = (TextView) findViewById(R.id.txtGuide);
		linearGuide = (LinearLayout) findViewById(R.id.linearGuide);
		
		// setFlags replaces the paint's flags with the underline flag alone.
		txtGuide.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
	}
	
	private void bindEvent(){
		btnExperience.setOnClickListener(this);
		txtGuide.setOnClickListener(this);
	}
	
	// 初始化小圆点
	private void initRadioGroup(int size) {
		// 设置间距
        int radioLeftMargin = Tools.dip2px(this, 10);
        // 设置大小
        int radioSize = Tools.dip2px(this, 15);
        // One LayoutParams instance is applied to every dot, so all dots share the same size and
        // margins.
        RadioGroup.LayoutParams params = new RadioGroup.LayoutParams(radioSize, radioSize);
        params.rightMargin = radioLeftMargin;
        params.leftMargin = radioLeftMargin;
        params.gravity = Gravity.CENTER;
        for (int i = 0; i < size; i++) {
            RadioButton rd = new RadioButton(this);
            rd.setGravity(Gravity.CENTER);
            rd.setLayoutParams(params);
    		rd.setBackgroundResource(R.drawable.bg_rediobutton_selector);
            rd.setButtonDrawable(android.R.color.transparent);
            // Each dot's id equals its page index, which lets rdGroup.check(position) pick the
            // matching dot; the first page's dot is checked at start.
            rd.setId(i);
            rdGroup.addView(rd, i);
        }
        rdGroup.check(0);
	}
	
	// 初始化引导页面图片
	private void initGuideImg(){
        ImageView imageView1 = new ImageView(this);
        imageView1.setScaleType(ImageView.ScaleType.FIT_XY);
        imageView1.setImageResource(R.drawable.guide011);

        ImageView imageView2 = new ImageView(this);
        imageView2.setScaleType(ImageView.ScaleType.FIT_XY);
        imageView2.setImageResource(R.drawable.guide022);
        
        ImageView imageView3 = new ImageView(this);
        imageView3.setScaleType(ImageView.ScaleType.FIT_XY);
        imageView3.setImageResource(R.drawable.guide033);

        views.add(imageView1);
        views.add(imageView2);
        views.add(imageView3);
        // 初始化小圆点
        initRadioGroup(views.size());
        // Dots are created from the list size before the adapter is set, so a page added above
        // gets its own dot.
        MyPagerAdapter adapter = new MyPagerAdapter(views);
        viewPagerGuide.setAdapter(adapter);
        viewPagerGuide.setOnPageChangeListener(new MyOnPageChangeListener());
	}
	public class MyOnPageChangeListener implements ViewPager.OnPageChangeListener {
        //当页卡状态发生变化时调用
        @Override
        public void onPageScrollStateChanged(int arg0) {

        }

        //当页卡被滑动过程中调用
        @Override
        public void onPageScrolled(int arg0, float arg1, int arg2) {

        }

        // 此方法是页卡选中时调用
        @Override
        public void onPageSelected(int position) {
            rdGroup.check(position);
            // With three pages only position 2 shows the enter button and the link.
            if(position == views.size() - 1){
            	btnExperience.setVisibility(View.VISIBLE);
            	linearGuide.setVisibility(View.VISIBLE);
            }else{
            	btnExperience.setVisibility(View.GONE);
            	linearGuide.setVisibility(View.GONE);
            }
        }
	}
	
    class  MyPagerAdapter extends PagerAdapter{
        private ArrayList<View> views = null;
        public MyPagerAdapter(ArrayList<View> vews) {
            this.views = vews;
        }
        @Override
        public boolean isViewFromObject(View arg0, Object arg1) {
            // instantiateItem returns the page view itself as its key, so an identity check
            // matches a view to its page.
            return arg0 == arg1;
        }

        @Override
        public int getCount() {
            return views.size();
        }

        @Override
        public void destroyItem(View arg0, int arg1, Object arg2) {
            ((ViewPager) arg0).removeView(views.get(arg1));
        }

        /**
         * Adds the stored page view for this position to the pager and returns it as the page key;
         * destroyItem removes the same view by position.
         */
        @Override
        public Object instantiateItem(View arg0, int arg1){
            ((ViewPager) arg0).addView(views.get(arg1));
            return views.get(arg1);
        }
    }
    
    public void btnStartAgency(){    	
    	// An empty saved city name sends the user to city selection, marked as coming from the
    	// splash flow, instead of the main screen.
    	App.cityName = App.dataSharedPreferences.getString("cityName", "");
    	if(ObjectUtil.isNotEmpty(App.cityName)){
        	Tools.changeActivity(GuideActivity.this, MainActivity.class, null);
    	} else {
    		bundle = new Bundle();
    		bundle.putInt(CitySelectActivity.INTENT_WHERE, CitySelectActivity.INTENT_SPLASH);
    		Tools.changeActivity(GuideActivity.this, CitySelectActivity.class, bundle);
    		overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
    	}
		// commit() writes synchronously, so the version name is stored before finish() runs.
		String versionName = Tools.getAppVersionName(GuideActivity.this);
		//设置版本号
		App.dataSharedPreferences.edit().putString("guide", versionName).commit();
		
    	finish();
    }

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btnExperience:
			//进入应用
			App.cityName = App.dataSharedPreferences.getString("cityName", "");
			String guideVersion = Tools.getAppVersionName(getApplicationContext());
			//设置版本号
			App.dataSharedPreferences.edit().putString("guide", guideVersion).commit();
			Bundle bundle = new Bundle();
			bundle.putString("guide", "guide");
			// Passes a "guide" marker string to LoginActivity along with the switch.
			Tools.changeActivity(GuideActivity.this, LoginActivity.class, bundle);
			finish();
			break;
		case R.id.txtGuide:
			// The text link goes through btnStartAgency, which chooses between the main screen and
			// city selection.
			btnStartAgency();
		default:
			break;
		}
	}
	
	
	
	   /**
     * 根据资源名称获取资源id
     * @param name   资源名称
     * @param defType  资源类型
     * @return      该资源对应的id
     */
    public int getResId(String name, String defType){
    	// getIdentifier looks the name up at runtime in this app's package and returns 0 when no
    	// such resource exists.
    	String packageName = getApplicationInfo().packageName;
        return getResources().getIdentifier(name, defType, packageName);
    }
}
