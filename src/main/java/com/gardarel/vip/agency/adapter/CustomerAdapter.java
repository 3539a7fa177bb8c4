/*
 * Builds rows of a customer follow-up list from CustomerVo items and wires each row's phone and
 * SMS buttons to open the dialer or messaging app through the owning CustomerFragment. getView
 * writes the current item into the customer field and the shortened name into cName, then picks
 * which room number to show from the order status. A Handler set up in the constructor closes the
 * fragment's loading dialog when it receives a message.
 */
package com.gardarel.vip.agency.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

import com.gardarel.vip.agency.R;
import com.gardarel.vip.agency.model.CustomerVo;
import com.gardarel.vip.agency.ui.fragment.CustomerFragment;
import com.gardarel.vip.agency.util.DateUtil;
import com.gardarel.vip.agency.util.ObjectUtil;
import com.gardarel.vip.agency.util.Tools;

import java.text.SimpleDateFormat;

/**
 * @Description：客户跟进列表适配器
 */
@SuppressLint("SimpleDateFormat")
public class CustomerAdapter extends CommonListAdapter<CustomerVo> {
	private static final String DOUHAO = ", ";
	private LayoutInflater mInflater = null;
	private CustomerVo customer = null;
	/**
	 * Owning fragment, used to start the dial and SMS activities and to close the loading dialog
	 * from the handler.
	 */
	private CustomerFragment fragment;
	private String orderStatusMeaning = "";
	private String orderStatus = "";
	SimpleDateFormat format = null;
	private Handler handler = null;
	public CustomerVo customerOperate = null;
	private boolean isDouhao = false;
	private String douhao = "";
	/**
	 * Set from the constructor's context; the click listeners use it to show the empty-number
	 * toast.
	 */
	private Context mContext;

	public CustomerAdapter(Context context, CustomerFragment fragment) {
		super(context);
		initHandler();
		mContext = context;
		this.fragment = fragment;
		mInflater = LayoutInflater.from(context);
		format = new SimpleDateFormat("MM-dd HH:mm"); // 消息时间显示格式
	}

	@Override
	@SuppressLint("ResourceAsColor")
	public View getView(int position, View convertView, ViewGroup parent) {
		final CustomerViewHolder holder;
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.customer_item, null);
			// 根据自定义的Item布局加载布局
			holder = new CustomerViewHolder();
			holder.txtCustomerName = (TextView) convertView
					.findViewById(R.id.txtCustomerName);
			holder.txtCustomerState = (TextView) convertView
					.findViewById(R.id.txtCustomerState);
			holder.txtCustomerProjectName = (TextView) convertView
					.findViewById(R.id.txtCustomerProjectName);
			holder.txtCustomerTime = (TextView) convertView
					.findViewById(R.id.txtCustomerTime);

			convertView.setTag(holder);
		} else {
			holder = (CustomerViewHolder) convertView.getTag();
		}
		// customer and cName are fields overwritten on every call, so they hold only the last row
		// bound, not the row a later click belongs to.
		customer = mList.get(position);
		customer.setPosition(position);
		ImageButton imgbtnCustomerPhone = (ImageButton) convertView
				.findViewById(R.id.imgbtnCustomerPhone);
		ImageButton imgbtnCustomerSms = (ImageButton) convertView
				.findViewById(R.id.imgbtnCustomerSms);
		orderStatus = customer.getOrderStatus();
		orderStatusMeaning = customer.getOrderStatusMeaning();
		// The number is stored in the button's tag and the listener reads it back from the clicked
		// view. This way the dial targets this row's number rather than whatever customer holds at
		// click time.
		imgbtnCustomerPhone.setTag(customer.customerMobile);
		imgbtnCustomerPhone.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				String tag = (String) v.getTag();
				// 如果电话号码存在，则拨打电话
				if (ObjectUtil.isNotEmpty(tag)) {
					Uri uri = Uri.parse("tel:" + tag);
					Intent intent = new Intent(Intent.ACTION_DIAL, uri);
					fragment.startActivity(intent);
				} else {
					Tools.openToastShort(mContext, "客户电话为空！");
				}
			}
		});

		// Same tag pattern as the call button; an empty number shows the same toast instead of
		// opening the SMS composer.
		imgbtnCustomerSms.setTag(customer.customerMobile);
		imgbtnCustomerSms.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				String tag = (String) v.getTag();
				// 如果电话号码存在，则发送短信
				if (ObjectUtil.isNotEmpty(tag)) {
					Uri smsToUri = Uri.parse("smsto:" + tag);
					Intent mIntent = new Intent(Intent.ACTION_SENDTO, smsToUri);
					fragment.startActivity(mIntent);
				} else {
					Tools.openToastShort(mContext, "客户电话为空！");
				}
			}
		});
		cName = customer.customerName;
		// Names longer than four characters are cut to four plus "...", so "Alexandra" becomes
		// "Alex...". Names that fail the isNotEmpty check pass through unchanged.
		if (ObjectUtil.isNotEmpty(cName) && cName.length() > 4) {
			cName = cName.substring(0, 4) + "...";
		}
		holder.txtCustomerName.setText(cName);

		String roomNum = "";
		// Statuses "7" to "9" take roomNum, and "5" or "6" take saleRoomnum even when that value
		// is empty. Any other status uses roomNum if set, else saleRoomnum. For status "3" with an
		// empty roomNum and saleRoomnum "B12", the row reads "【B12】" followed by the status
		// meaning.
		if ("7".equals(customer.getOrderStatus())
				|| "8".equals(customer.getOrderStatus())
				|| "9".equals(customer.getOrderStatus())) {
			roomNum = customer.roomNum;
		} else if ("5".equals(customer.getOrderStatus())
				|| "6".equals(customer.getOrderStatus())) {
			roomNum = customer.saleRoomnum;
		} else {
			if (!TextUtils.isEmpty(customer.roomNum)) {
				roomNum = customer.roomNum;
			} else if (!TextUtils.isEmpty(customer.saleRoomnum)) {
				roomNum = customer.saleRoomnum;
			}
		}
		if (TextUtils.isEmpty(roomNum)) {
			holder.txtCustomerState.setText(orderStatusMeaning);
		} else {
			holder.txtCustomerState.setText("【" + roomNum + "】"
					+ orderStatusMeaning);
		}
		holder.txtCustomerProjectName.setText(customer.getProjectName());
		Long time = customer.getFilingTime();
		// A missing filing time hides the time view; the other branch resets visibility so that a
		// recycled row hidden earlier shows again.
		if (ObjectUtil.isNotEmpty(time)) {
			holder.txtCustomerTime.setText(DateUtil.get10sDateStr(time));
			holder.txtCustomerTime.setVisibility(View.VISIBLE);
		} else {
			holder.txtCustomerTime.setVisibility(View.GONE);
		}
		return convertView;
	}

	/**
	 * 初始化异步回调处理函数
	 */
	private void initHandler() {
		handler = new Handler(new Handler.Callback() {
			@SuppressLint("NewApi")
			@Override
			public boolean handleMessage(Message msg) {
				fragment.closeLoadingDialog();
				// 获取消息类型
				int what = msg.what;
				return false;
			}
		});
	}

	String cName = "";

	static class CustomerViewHolder {
		TextView txtCustomerName; // 客户姓名
		TextView txtCustomerState; // 客户状态
		TextView txtCustomerProjectName; // 客户报备项目
		TextView txtCustomerTime; // 客户时间
	}
}
