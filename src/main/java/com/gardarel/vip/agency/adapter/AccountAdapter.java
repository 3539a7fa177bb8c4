/*
 * Binds each AccountDetail in the inherited mList to one row of a list, filling in type, title,
 * date, balance and a signed transaction amount. The deal-flow code decides the row's look. "0"
 * gives the income label, a "+" sign and a fixed green-blue color. "1" gives the expense label, a
 * "-" sign and the title_bg color resource. Any other code leaves the amount blank. Rows are
 * recycled: child views are looked up once and kept in an AccountHolder stored as the row's tag.
 */
package com.gardarel.vip.agency.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.gardarel.vip.agency.R;
import com.gardarel.vip.agency.model.AccountDetail;
import com.gardarel.vip.agency.util.DateUtil;
import com.gardarel.vip.agency.util.ObjectUtil;
import com.gardarel.vip.agency.util.VerifyUtil;

public class AccountAdapter extends CommonListAdapter<AccountDetail> {
	
	/**
	 * Holds whichever record was bound last and is overwritten on every getView call, so it is not
	 * per-row state.
	 */
	private AccountDetail customer =null;
	private Context mContext;
	
	public AccountAdapter(Context context) {
		super(context);
		mContext = context;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		AccountHolder accountHolder = null;
		// Child views are looked up only when a new row is inflated. A recycled row gets its
		// holder back from the tag, so the tag must be set right after the holder is filled.
		if(convertView==null){
			convertView = LayoutInflater.from(mContext).inflate(R.layout.account_daetail_item, null);
			accountHolder = new AccountHolder();
			accountHolder.txtType = (TextView) convertView.findViewById(R.id.txtType);//账务类型说明
			accountHolder.txtType = (TextView) convertView.findViewById(R.id.txtType);//账务类型说明
			accountHolder.txtName = (TextView) convertView.findViewById(R.id.txtName);//收入链接以及主题描述
			accountHolder.txtTime = (TextView) convertView.findViewById(R.id.txtTime);//交易时间
			accountHolder.txtBalances = (TextView) convertView.findViewById(R.id.txtBalances);//交易余额
			accountHolder.txtEarnings = (TextView) convertView.findViewById(R.id.txtEarnings);//交易金额
			convertView.setTag(accountHolder);
		}else{
			accountHolder = (AccountHolder) convertView.getTag();
		}
		customer = mList.get(position);
		// The title is written first and is then replaced by the flow label when the flow is "0"
		// or "1"; for any other flow code the title stays.
		accountHolder.txtType.setText(customer.getTitle());
		accountHolder.txtTime.setText(DateUtil.get10sDateStr(customer.getDealDate()));
		// The flow code must be non-null here, since equals is called on it directly.
		if(customer.getDealFlow().equals("0")){
			accountHolder.txtType.setText("收入");
		}else if(customer.getDealFlow().equals("1")){
			accountHolder.txtType.setText("支出");
		}
		// Title and balance are written only when non-empty. Otherwise the field is cleared.
		if(ObjectUtil.isNotEmpty(customer.getTitle())){
			accountHolder.txtName.setText(customer.getTitle());
		}else{
			accountHolder.txtName.setText("");
		}
		if(ObjectUtil.isNotEmpty(customer.getBalance())){
			accountHolder.txtBalances.setText(VerifyUtil.FormatAmount(customer.getBalance().doubleValue()));
		}else{
			accountHolder.txtBalances.setText("");
		}
		
		// For example, flow "0" with a deal balance shows "+ " followed by VerifyUtil.FormatAmount
		// of that value. With no deal balance it shows "+ 0.00".
		if(customer.getDealFlow().equals("0")){
			//收入
			accountHolder.txtEarnings.setTextColor(Color.parseColor("#66CDAA"));
			if(ObjectUtil.isNotEmpty(customer.getDealBalance())){
				accountHolder.txtEarnings.setText("+ "+VerifyUtil.FormatAmount(customer.getDealBalance().doubleValue()));
			}else{
				accountHolder.txtEarnings.setText("+"+" 0.00");
			}
		}else if(customer.getDealFlow().equals("1")){
			//支出
			accountHolder.txtEarnings.setTextColor(mContext.getResources().getColor(R.color.title_bg));
			if(ObjectUtil.isNotEmpty(customer.getDealBalance())){
				accountHolder.txtEarnings.setText("- "+VerifyUtil.FormatAmount(customer.getDealBalance().doubleValue()));
			}else{
				accountHolder.txtEarnings.setText("-"+" 0.00");
			}
		}else{
			accountHolder.txtEarnings.setText("");
		}
		
		// Keeps the bound record under a separate tag key, so it can be read back from the row
		// without replacing the holder kept in the plain tag.
		convertView.setTag(R.id.linearAccount, customer);
		
		return convertView;
	}
	
	public class AccountHolder{
		TextView txtType;
		TextView txtName;
		TextView txtTime;
		TextView txtBalances;
		TextView txtEarnings;
		TextView txtBalance;//结算金额
	}

}
