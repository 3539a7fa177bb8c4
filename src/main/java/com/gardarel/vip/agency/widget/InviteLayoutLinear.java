/*
 * Builds, in code, a horizontal progress row of invitation levels. outerLinearLayout creates the
 * outer row and adds one vertical column per entry of name; each column holds the name text above
 * a small badge that shows total[i] on the images[0] drawable. The constructor only stores the
 * context, the arrays and the screen width, so every builder reads that shared state. Each call
 * returns newly created views. Other private builders lay out other forms of the same badge row,
 * with connector lines sized from the screen width and the number of levels.
 */
package com.gardarel.vip.agency.widget;

import android.content.Context;
import android.graphics.Color;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.gardarel.vip.agency.R;
import com.gardarel.vip.agency.util.Tools;

/**
 * @description 我的邀请进度布局
 */
public class InviteLayoutLinear {
	private Context mContext = null;
	private int statusSize = 0;
	private int[] images = null;
	private String[] total;
    private int[] level;
    private String[] name;
    private int screenWidth;
	/**
	 * The arrays are kept as references, so changes made to them later show in the next build.
	 * level and metric are dereferenced here, so neither may be null.
	 */
	public InviteLayoutLinear(Context context, int[] images, String[] total, int[] level, String[] name,
                              DisplayMetrics metric) {
		super();
		this.mContext = context;
		this.images = images;
		this.total = total;
        this.level = level;
        this.name = name;
		statusSize = level.length;
        this.screenWidth = metric.widthPixels;
	}
	/**
	 * 组装横向最外层的布局
	 * @return LinearLayout
	 */
	public LinearLayout outerLinearLayout(){
		LinearLayout outer = new LinearLayout(mContext);
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		params.setMargins(0, Tools.dip2px(mContext, 15), 0, Tools.dip2px(mContext, 5));
		outer.setOrientation(LinearLayout.HORIZONTAL);
		outer.setLayoutParams(params);
		// name sets the column count, so total must have at least name.length entries and images
		// at least one entry, or indexing throws.
		for (int i = 0; i < name.length; i++) {
            outer.addView(horizontalLinearFixed(i));
		}
		return outer;
	}

    /**
     * 第二列数据的线性布局
     *
     * @param i 数据下标
     * @return LinearLayout
     */
    private LinearLayout horizontalLinearFixed(int i) {
        LinearLayout linear = new LinearLayout(mContext);
        // Full width with weight 1 inside the horizontal outer row, so every column gets an equal
        // share of the width.
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT, 1);
        lp.setMargins(0, 0, 0, 10);
        linear.setOrientation(LinearLayout.VERTICAL);
        linear.setLayoutParams(lp);
        linear.addView(textViewTwo(name[i]));
        linear.addView(textViewBootomFixed(total[i], images[0]));
        return linear;
    }

    /**
     * 处理下面的布局
     *
     * @return FrameLayout
     */
    private FrameLayout frameBootom(int i) {
        FrameLayout frameLayout = new FrameLayout(mContext);
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                Tools.dip2px(mContext, 40));
        frameLayout.setLayoutParams(lp);
        // The line is the frame's first child, so it is drawn beneath the badge row stacked over
        // it.
        frameLayout.addView(lineView());
        // The row is padded on the left by getLineWidth, which pushes the badge right by one
        // connector's width within its slot.
        LinearLayout linear1 = innerLinearLayout();
        linear1.addView(textViewBootomFixed(total[i], images[0]));
        frameLayout.addView(linear1);
        return frameLayout;
    }
    /**
	 * 组装横向内部的布局
	 * @return LinearLayout
	 */
	private LinearLayout innerLinearLayout(){
		LinearLayout inner = new LinearLayout(mContext);
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
		inner.setPadding(getLineWidth(),0,0,0);
		inner.setOrientation(LinearLayout.HORIZONTAL);
		inner.setLayoutParams(params);
		return inner;
	}
	/**
	 * 设置线
	 * @return TextView
	 */
	public TextView lineView(){
		TextView line = new TextView(mContext);
		FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 1);
		params.gravity = Gravity.CENTER;
		line.setBackgroundColor(0xffd9d9d9);
		line.setLayoutParams(params);
		return line;
	}
	/**
	 * 组装代理状态中横向的布局
	 * @return LinearLayout
	 */
	private LinearLayout linearBootom(int i){
		LinearLayout linearBootom = new LinearLayout(mContext);
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, Tools.dip2px(mContext, 40));
		lp.gravity = Gravity.CENTER;
		lp.setMargins(0, Tools.dip2px(mContext, 10), 0, Tools.dip2px(mContext, 10));
		linearBootom.setLayoutParams(lp);
		linearBootom.setOrientation(LinearLayout.HORIZONTAL);
		// The first item gets a transparent left connector and the last a transparent right one,
		// so gray bars only join neighbours. With three items this gives clear-badge-gray,
		// gray-badge-gray, gray-badge-clear, and a single item gets clear on both sides.
		if(i == 0){
			linearBootom.addView(initLine(R.color.transparent));
		}else{
			linearBootom.addView(initLine(R.color.gray));
		}
		linearBootom.addView(textViewBootomFixed(total[i],images[0]));
		if(i == name.length-1){
			linearBootom.addView(initLine(R.color.transparent));
		}else{
			linearBootom.addView(initLine(R.color.gray));
		}
		return linearBootom;
	}
	/**
	 * 代理状态动画中横向布局中的线
	 * @return View
	 */
	private View initLine(int color){
		View view = new View(mContext);
		int  width = getLineWidth();
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(width, Tools.dip2px(mContext, 10));
		params.gravity = Gravity.CENTER;
		view.setLayoutParams(params);
		view.setBackgroundColor(mContext.getResources().getColor(color));
		return view;
	}
	/**
	 * 获取横线的宽度
	 * @return width
	 */
	private int getLineWidth(){
		int statusSize = level.length;
		// Splits the screen width less 32dp into level.length equal slots, removes 40dp for the
		// badge and halves the rest for the bar on each side. For example, width 1080px with
		// dip2px(32)=96, dip2px(40)=120 and 4 levels gives ((1080-96)/4-120)/2 = (246-120)/2 = 63.
		// An empty level array makes the integer division throw ArithmeticException, and the
		// result goes negative when a slot is narrower than 40dp.
		int width =((Tools.getScreenWidth(mContext)-Tools.dip2px(mContext, 32))/statusSize-Tools.dip2px(mContext, 40))/2;
		return width;
	}
	/**代理状态条目中的数字
	 * @param total 显示的数字
	 * @return TextView
	 */
	private TextView textViewBootomFixed(String total, int i){
		TextView text = new TextView(mContext);
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(Tools.dip2px(mContext, 25), Tools.dip2px(mContext, 25));
		params.gravity = Gravity.CENTER;
		text.setGravity(Gravity.CENTER);
		text.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12);
		text.setTextColor(Color.parseColor("#ff9a36"));
		// i is a drawable resource id used as the background, not an array index.
		text.setBackgroundResource(i);
		// String concatenation turns a null total into the text null.
		text.setText(total+"");
		text.setLayoutParams(params);
		return text;
	}
	/**
	 * 组装代理状态中横向的布局
	 * @return LinearLayout
	 */
	private LinearLayout horizontalLinear(int i){
		LinearLayout linear = new LinearLayout(mContext);
		// Column width is the screen width less 84dp divided by five, whatever the number of
		// levels. For example, (1080-252)/5 = 165px.
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams((screenWidth - Tools.dip2px
                (mContext, 84)) / 5,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		lp.setMargins(0, 0, Tools.dip2px(mContext, 10), 0);
		linear.setOrientation(LinearLayout.VERTICAL);
		linear.setLayoutParams(lp);
		linear.addView(textViewTwo(name[i]));//状态文字描述
		linear.addView(textViewBootom(total[i],images[0]));
		return linear;
	}
	/**
	 * 代理状态中第二行字体显示
	 * @param desc 描述
	 * @return TextView
	 */
	public TextView textViewTwo(String desc){
		TextView text = new TextView(mContext);
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT, 1);
		params.setMargins(0, 0, 0, Tools.dip2px(mContext, 10));
		text.setGravity(Gravity.CENTER);
		text.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
		text.setTextColor(Color.parseColor("#ff9a36"));
		text.setText(desc);
		text.setLayoutParams(params);
		return text;
	}
	/**代理状态条目中的数字
	 * @param total 显示的数字
	 * @return TextView
	 */
	private TextView textViewBootom(String total, int i){
		TextView text = new TextView(mContext);
		// Height uses the same formula as the column width in horizontalLinear, so inside such a
		// column the badge is as tall as the column is wide.
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                (screenWidth
                - Tools
                .dip2px(mContext, 84)) / 5);
		params.setMargins(0, Tools.dip2px(mContext, 10), 0, Tools.dip2px(mContext, 10));
		params.gravity = Gravity.CENTER;
		text.setGravity(Gravity.CENTER);
		text.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 18);
		text.setTextColor(Color.parseColor("#ff9a36"));
		text.setBackgroundResource(i);
		text.setText(total+"");
		text.setLayoutParams(params);
		return text;
	}
}
