/*
 * Builds a status summary block: a vertical container holding a frame, and below it a row of gray
 * descriptions. In the frame a thin centered line lies beneath a row of status icons, with a row
 * of white counts stacked over the icons. Every row takes one entry per index of descs, so images,
 * numbers and flexs need at least as many entries. Each icon carries an AgencyStatus tag built
 * from numbers, flexs and descs at the same index. Tapping an icon passes that tag to the listener
 * registered through setOnImageClickListener.
 */
package com.gardarel.vip.agency.widget;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.gardarel.vip.agency.model.AgencyStatus;
import com.gardarel.vip.agency.util.Tools;

/**
 * @description 我的订单状态布局实现
 */
public class MyStatusLayout {
	private Context mContext = null;
	private int statusSize = 0;
	private int[] images = null;
	private int[] numbers = null;
	private String[] descs = null;
    private int[] flexs = null;
	public MyStatusLayout(Context context, int[] images, int[] numbers, String[] descs, int[] flexs) {
		super();
		this.mContext = context;
		this.images = images;
		this.numbers = numbers;
		this.descs = descs;
        this.flexs = flexs;
		// descs alone sets the item count that both row builders loop over.
		statusSize = descs.length;
	}
	/**
	 * 组装横向最外层的布局
	 * @return LinearLayout
	 */
	public LinearLayout outerLinearLayout(){
		LinearLayout outer = new LinearLayout(mContext);
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		params.setMargins(0, 0, 0, Tools.dip2px(mContext, 10));
		outer.setOrientation(LinearLayout.VERTICAL);
		outer.setLayoutParams(params);
		outer.addView(outerTwoFrameLayout());
		outer.addView(outerTwoLinearLayout());
		return outer;
	}
	/**布局第一时间节
	 * @return FrameLayout
	 */
	public FrameLayout outerTwoFrameLayout(){
		FrameLayout outer = new FrameLayout(mContext);
		FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, Tools.dip2px(mContext, 70));
		// The 10dp top and bottom padding inside the 70dp frame leaves about 50dp of height for
		// the icons and counts.
		outer.setPadding(0, Tools.dip2px(mContext, 10), 0, Tools.dip2px(mContext, 10));
		outer.setLayoutParams(params);
		// The line is the frame's first child, so it is drawn behind both rows.
		outer.addView(lineView());
		LinearLayout linear1 = innerLinearLayout();
		LinearLayout linear2 = innerLinearLayout();
		for (int i = 0; i < statusSize; i++) {
			ImageView image = imageView(images[i]);
            AgencyStatus agencyStatus = new AgencyStatus();
            agencyStatus.setOrderNum(numbers[i]);
            agencyStatus.setOrderStatus(flexs[i]);
            agencyStatus.setOrderStatusMeaning(descs[i]);
            // The tag holds this index's data, so the one handler shape reads the data back from
            // the tapped view instead of capturing the loop index.
            image.setTag(agencyStatus);
            image.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // listener is read at click time, so it may be set after the layout is built.
                    // A tap before any listener is set throws NullPointerException.
                    listener.onClick(((AgencyStatus)v.getTag()));
                }
            });
			linear1.addView(image);
			linear2.addView(textViewOne(numbers[i]));
		}
		// linear2 is added after linear1 with the same padding and equal weights, so each count is
		// drawn over the centre of its icon.
		outer.addView(linear1);
		outer.addView(linear2);
		return outer;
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
	public LinearLayout innerLinearLayout(){
		LinearLayout inner = new LinearLayout(mContext);
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
		inner.setPadding(Tools.dip2px(mContext, 10), 0, Tools.dip2px(mContext, 10), 0);
		inner.setOrientation(LinearLayout.HORIZONTAL);
		inner.setLayoutParams(params);
		return inner;
	}
	/**
	 * 内容为背景图片
	 * @param images 图片
	 * @return ImageView
	 */
	public ImageView imageView(int images){
		ImageView image = new ImageView(mContext);
		// Weight 1 with MATCH_PARENT in a horizontal row gives each icon an equal share of the
		// width. The CENTER scale type shows the image unscaled in the middle of that share.
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT, 1);
		params.gravity = Gravity.CENTER;
		image.setScaleType(ImageView.ScaleType.CENTER);
		image.setImageResource(images);
		image.setLayoutParams(params);
		return image;
	}
	/**进度上面中的数字
	 * @param n 显示的数字
	 * @return TextView
	 */
	public TextView textViewOne(int n){
		TextView text = new TextView(mContext);
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.MATCH_PARENT, 1);
		params.gravity = Gravity.CENTER;
		text.setGravity(Gravity.CENTER);
		text.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 18);
		text.setTextColor(Color.WHITE);
		text.setText(n+"");
		text.setLayoutParams(params);
		return text;
	}
	/**
	 * 组装横向最外层第二时间节的布局
	 * @return LinearLayout
	 */
	public LinearLayout outerTwoLinearLayout(){
		LinearLayout outer = new LinearLayout(mContext);
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		outer.setOrientation(LinearLayout.HORIZONTAL);
		// The 10dp side margins match the side padding of the icon rows, so each description lines
		// up under its icon.
		params.setMargins(Tools.dip2px(mContext, 10), 0, Tools.dip2px(mContext, 10), Tools.dip2px(mContext, 10));
		outer.setLayoutParams(params);
		for (int i = 0; i < statusSize; i++) {
			outer.addView(textViewTwo(descs[i]));
		}
		return outer;
	}
	/**
	 * 代理状态中第二行字体显示
	 * @param data 描述
	 * @return TextView
	 */
	public TextView textViewTwo(String data){
		TextView text = new TextView(mContext);
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT, 1);
		text.setGravity(Gravity.CENTER);
		text.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
		text.setTextColor(0xff929292);
		text.setText(data);
		text.setLayoutParams(params);
		return text;
	}

    /**
     * Replaces any earlier listener. Passing null brings back the state in which a tap throws.
     */
    public void setOnImageClickListener(OnImageClickListener listener) {
        this.listener = listener;
    }

    private OnImageClickListener listener = null;

    /**
     * Callback that receives the AgencyStatus tagged on the tapped icon.
     */
    public interface OnImageClickListener{
        void onClick(AgencyStatus agencyStatus);
    }
}
