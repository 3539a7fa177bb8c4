/*
 * Renders each invited friend's order as a row showing the client name, the project name and a
 * status strip. Each row layout is inflated only when there is no view to reuse, and its views are
 * cached in a ViewHolder stored in the view's tag. On every bind the status container is cleared,
 * and a CusStatusLayout is added unless the order status is "0". Each CusStatusLayout is built
 * from the flex value list given to the constructor.
 */
package com.gardarel.vip.agency.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.gardarel.vip.agency.R;
import com.gardarel.vip.agency.model.FlexValue;
import com.gardarel.vip.agency.model.InviteFriendDetail;
import com.gardarel.vip.agency.util.ObjectUtil;
import com.gardarel.vip.agency.widget.CusStatusLayout;

import java.util.List;

public class InviteFriendDetailAdapter extends CommonListAdapter<InviteFriendDetail> {

	public InviteFriendDetailAdapter(Context context,List<FlexValue> listFlexValue) {
		super(context);
		// The list is kept by reference and handed to every CusStatusLayout that getView builds.
		this.mListFlexValue = listFlexValue;
	}
	private List<FlexValue> mListFlexValue;

	public View getView(final int position, View convertView, ViewGroup parent) {

		ViewHolder holder = null;

		if (convertView == null) {

			convertView = LayoutInflater.from(mContext).inflate(
					R.layout.invite_fiends_detail_item, null);
			holder = new ViewHolder();
			holder.txtname = (TextView) convertView.findViewById(R.id.txtname);
			holder.txtStatus = (TextView) convertView.findViewById(R.id.txtStatus);
			holder.linearFriendsStatus = (LinearLayout) convertView.findViewById(R.id.linearFriendsStatus);

			convertView.setTag(holder);
		} else {

			holder = (ViewHolder) convertView.getTag();
		}
		if (ObjectUtil.isNotEmpty(mList)) {
			
			holder.txtname.setText(mList.get(position).getCName() + ", " + mList.get(position).getProjectName());
			// Clearing the status text on each bind stops a recycled row from showing the previous
			// row's text.
			holder.txtStatus.setText("");
			String currStatus = mList.get(position).getOrderStatus();
			// Recycled rows still hold their earlier status strip, so without this removal strips
			// would pile up. When the status is "0" the container simply stays empty.
			holder.linearFriendsStatus.removeAllViews();
			// String.valueOf(0) is "0", so rows whose order status is exactly "0" get no status
			// strip.
			if(!String.valueOf(0).equals(currStatus)){
				CusStatusLayout cusStatusLayout = new CusStatusLayout(mContext,mListFlexValue,currStatus);
				holder.linearFriendsStatus.setVisibility(LinearLayout.VISIBLE);
				holder.linearFriendsStatus.addView(cusStatusLayout.getView());
			}
		}
		return convertView;
	}

	public class ViewHolder {
		private TextView txtname;
		private TextView txtStatus;
		private LinearLayout linearFriendsStatus;

	}
}
