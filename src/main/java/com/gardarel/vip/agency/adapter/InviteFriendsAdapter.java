/*
 * Lists invited friends, each with a progress strip and contact buttons. For each row, getView
 * calls initFriendStatus, which copies the friend's count list into the parallel total, level and
 * name arrays. It then builds an InviteLayoutLinear from those arrays, the fixed images array and
 * the display metrics, replacing whatever strip the row held. Every button stores its target as a
 * view tag and sends clicks to this adapter's onClick. That handler dials, opens SMS or opens IM,
 * and hands the delete click to the listener set through setOnClinkLinsterner. The constructor
 * casts the context to Activity, so it must be given an Activity.
 */
package com.gardarel.vip.agency.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.gardarel.vip.agency.R;
import com.gardarel.vip.agency.model.FriendDetail;
import com.gardarel.vip.agency.model.MyFriendsCountList;
import com.gardarel.vip.agency.util.ApkplusUtil;
import com.gardarel.vip.agency.util.LogUtils;
import com.gardarel.vip.agency.util.ObjectUtil;
import com.gardarel.vip.agency.util.Tools;
import com.gardarel.vip.agency.widget.InviteLayoutLinear;

import java.util.List;

public class InviteFriendsAdapter extends CommonListAdapter<FriendDetail> implements View.OnClickListener {
	private LayoutInflater mInflater = null;
	/**
	 * Eight entries, all the same drawable, passed to InviteLayoutLinear together with the status
	 * arrays.
	 */
	private int[] images = new int[] {
			R.drawable.bg_round_orange,
			R.drawable.bg_round_orange, R.drawable.bg_round_orange,
			R.drawable.bg_round_orange, R.drawable.bg_round_orange,
			R.drawable.bg_round_orange,
			R.drawable.bg_round_orange,
			R.drawable.bg_round_orange
	};
	/**
	 * level, total and name are scratch arrays that are overwritten on every getView call. Index j
	 * in each array describes the same entry of myFriendsCountList, so they only hold the row
	 * currently being bound.
	 */
	private int level[];
	private String total[];
	private String name[];
	private Activity mActivity;
	private View.OnClickListener onClickListener;
	private DisplayMetrics metric;
	InviteLayoutLinear inviteLayoutLinear;

	public InviteFriendsAdapter(Context context,DisplayMetrics  metric) {
		super(context);
		mInflater = LayoutInflater.from(context);
		// A Context that is not an Activity makes this cast throw ClassCastException.
		mActivity = (Activity) context;
		this.metric=metric;
		this.context=context;

	}

	private List<MyFriendsCountList> myFriendsCountList;

	static class CustomerViewHolder {
		ImageButton imgbtnCustomerPhone;
		TextView txtCustomerName;
		ImageButton imgbtnCustomerSms;
		ImageButton imgbtnImMessage;
		TextView txtDelete;
		LinearLayout linearIvStatus;
	}

	Context context;

	/**
	 * 获取好友进展状态
	 * 
	 * @param friendDetail
	 */
	private void initFriendStatus(FriendDetail friendDetail) {
		myFriendsCountList = friendDetail.getMyFriendsCountList();
		// All three arrays take the list's size, so an empty count list gives zero-length arrays
		// and a strip with no entries.
		total = new String[myFriendsCountList.size()];
		level = new int[myFriendsCountList.size()];
		name = new String[myFriendsCountList.size()];
		for (int j = 0; j < myFriendsCountList.size(); j++) {
			total[j] = myFriendsCountList.get(j).getTotal();
			name[j] = myFriendsCountList.get(j).getName();
			level[j] = myFriendsCountList.get(j).getLevel();
		}
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		CustomerViewHolder holder = null;
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.invite_friends_item, null);
			holder = new CustomerViewHolder();
			holder.linearIvStatus = (LinearLayout) convertView
					.findViewById(R.id.linearIvStatus);
			holder.txtCustomerName = (TextView) convertView.findViewById(R.id.txtCustomerName);
			holder.imgbtnCustomerPhone = (ImageButton) convertView.findViewById(R.id.imgbtnCustomerPhone);
			holder.imgbtnCustomerSms = (ImageButton) convertView.findViewById(R.id.imgbtnCustomerSms);
			holder.imgbtnImMessage = (ImageButton) convertView.findViewById(R.id.imgbtnImMessage);
			// The delete handle is the view with id txtCustomerTime, and onClick matches on that
			// id to route deletes.
			holder.txtDelete = (TextView) convertView.findViewById(R.id.txtCustomerTime);
			convertView.setTag(holder);
		} else {
			holder = (CustomerViewHolder) convertView.getTag();
		}
		FriendDetail friendDetail = mList.get(position);
		holder.txtCustomerName.setText(friendDetail.getTrueName());

				initFriendStatus(friendDetail);
				

				// A recycled row still holds the previous friend's strip, which must be removed
				// before the new one is added.
				if (holder.linearIvStatus.getChildCount() > 0) {
					holder.linearIvStatus.removeAllViews();
				}
				inviteLayoutLinear = new InviteLayoutLinear(
						context, images, total, level,
						name, metric);
				holder.linearIvStatus.addView(inviteLayoutLinear
						.outerLinearLayout());
		
		
		// Phone and SMS both carry the telephone number, delete carries the user id and IM carries
		// the username. onClick reads each of these back as a String.
		holder.imgbtnCustomerPhone.setTag(friendDetail.getTelephone());
		holder.imgbtnCustomerSms.setTag(friendDetail.getTelephone());
		holder.txtDelete.setTag(friendDetail.getUserId());
		holder.imgbtnImMessage.setTag(friendDetail.getUsername());
		holder.imgbtnCustomerPhone.setOnClickListener(this);
		holder.imgbtnCustomerSms.setOnClickListener(this);
		holder.txtDelete.setOnClickListener(this);
		holder.imgbtnImMessage.setOnClickListener(this);
		// A keyed tag stores the user id on the row itself, separate from the holder stored by the
		// plain setTag.
		convertView.setTag(R.id.linearFriend, friendDetail.getUserId());
		return convertView;
	}

	@Override
	public void onClick(View v) {
		// The tag is read before the switch, so each case uses whatever value getView stored on
		// that view.
		String tag = (String) v.getTag();
		Intent intent = new Intent();
		switch (v.getId()) {
		case R.id.txtCustomerTime:
			if (ObjectUtil.isNotEmpty(mList)) {

				// Delete is forwarded only while the list has items. The listener must have been
				// set through setOnClinkLinsterner before any such click.
				onClickListener.onClick(v);
			}
			break;
		case R.id.imgbtnCustomerPhone:
			intent.setAction(Intent.ACTION_DIAL);
			// A tag of "123" becomes "tel:123". ACTION_DIAL opens the dialer with the number
			// filled in rather than placing the call.
			intent.setData(Uri.parse("tel:" + tag));

			context.startActivity(intent);
			break;

		case R.id.imgbtnCustomerSms:
			intent.setAction(Intent.ACTION_SENDTO);
			// An "smsto:" URI with ACTION_SENDTO opens a message composer addressed to the number.
			intent.setData(Uri.parse("smsto:" + tag));
			context.startActivity(intent);
			break;
		case R.id.imgbtnImMessage:
			// An empty or missing username shows a toast and returns before the IM screen is
			// opened.
			if (!ObjectUtil.isNotEmpty(tag)) {
				Tools.openToastLong(mActivity, "未找到用户名");
				return;
			}
			// IM
			ApkplusUtil.openGardarelIM(mActivity,tag);
			LogUtils.s("tag--username------------->" + tag);
			break;
		default:
			break;
		}
	}

	/**
	 * 为控件设置处理单击事件的监听器
	 * @param onClickListener
	 */
	public void setOnClinkLinsterner(View.OnClickListener onClickListener) {
		this.onClickListener = onClickListener;
	}
}
