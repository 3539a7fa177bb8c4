/*
 * Shows each Bank in mList as one row holding its branch name, and writes an empty string when the
 * name is empty. Each row's TextView is kept in a ViewHolder stored as the row's tag.
 */
package com.gardarel.vip.agency.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.gardarel.vip.agency.R;
import com.gardarel.vip.agency.model.Bank;
import com.gardarel.vip.agency.util.ObjectUtil;

public class BankListAdapter extends CommonListAdapter<Bank> {
	
	private LayoutInflater mInflater;

	public BankListAdapter(Context context) {
		super(context);
		mInflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder = null;
		if(convertView == null){
			viewHolder = new ViewHolder();
			convertView = mInflater.inflate(R.layout.bank_item, null);
			viewHolder.txtBankName = (TextView) convertView.findViewById(R.id.txtBankName);
			convertView.setTag(viewHolder);
		}else{
			viewHolder = (ViewHolder) convertView.getTag();
		}
		Bank bank = mList.get(position);
		String bankName = bank.getBranchName();
		// Recycled rows keep their last text, so an empty name has to clear the field explicitly.
		if(ObjectUtil.isNotEmpty(bankName)){
			viewHolder.txtBankName.setText(bankName);
		}else{
			viewHolder.txtBankName.setText("");
		}
		return convertView;
	}
	
	class ViewHolder{
		private TextView txtBankName;
	}
}
