/*
 * Binds each String of the inherited list to the single text view of a dialog_item row, reusing
 * recycled rows via a holder in the view tag.
 */
package com.gardarel.vip.agency.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.gardarel.vip.agency.R;

/**
 * @Description：录入历史记录和跟进失败原因对话框适配器
 */
@SuppressLint("SimpleDateFormat")
public class DialogAdapter extends CommonListAdapter<String> {
	private LayoutInflater mInflater = null;
   
	public DialogAdapter(Context context) {
		super(context);
		mInflater = LayoutInflater.from(context);
	}

	@Override
	@SuppressLint("ResourceAsColor")
	public View getView(int position, View convertView, ViewGroup parent) {
		final CustomerDialogHolder holder;
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.dialog_item, null);
			// 根据自定义的Item布局加载布局
			holder = new CustomerDialogHolder();
			holder.txtDialogItem = (TextView) convertView.findViewById(R.id.txtDialogItem);
			convertView.setTag(holder);
		} else {
			holder = (CustomerDialogHolder)convertView.getTag();
		}
		
		// With an empty list the row is returned without setting any text; otherwise the string at
		// this position is shown unchanged.
		if(!mList.isEmpty()) {
            holder.txtDialogItem.setText(mList.get(position));
		}
		
		return convertView;
	}

	/**
	 * Same holder shape as the counselor dialog adapter, since both inflate dialog_item.
	 */
	static class CustomerDialogHolder {
		TextView txtDialogItem;
    }
}
