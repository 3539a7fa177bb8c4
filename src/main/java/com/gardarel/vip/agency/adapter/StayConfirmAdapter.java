/*
 * Lists earnings that are either awaiting confirmation or already handled. The status string set
 * in the constructor picks the mode: "stay" shows the countdown area and wires the accept and
 * reject buttons with the income letter id. Any other value shows the processed-date area with the
 * reason and suggestion. Every row shows the client, project, income type, a red-highlighted
 * amount and the rule text. All clicks, including taps on relAccountBank, which is tagged with the
 * row's EarnAountConfirm, go to onClick and on to the listener given to setOnButtonClick, so that
 * listener must be set before the first click.
 */
package com.gardarel.vip.agency.adapter;

import android.content.Context;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.gardarel.vip.agency.R;
import com.gardarel.vip.agency.model.EarnAountConfirm;
import com.gardarel.vip.agency.util.DateUtil;
import com.gardarel.vip.agency.util.ObjectUtil;
import com.gardarel.vip.agency.util.VerifyUtil;

/**
 * 待确认收益
 * 
 * 
 */
public class StayConfirmAdapter extends CommonListAdapter<EarnAountConfirm> implements View.OnClickListener {

	/**
	 * Compared with "stay" on every getView call, so it must not be null.
	 */
	private String status;

	public StayConfirmAdapter(Context context,String status) {
		super(context);
		this.status=status;
	}

	View.OnClickListener onClickListener;

	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;

		if (convertView == null) {

			convertView = LayoutInflater.from(mContext).inflate(R.layout.stay_fragment_item, null);
			holder = new ViewHolder();
			holder.linearReason = (LinearLayout) convertView.findViewById(R.id.linearReason);
			holder.txtReason = (TextView) convertView.findViewById(R.id.txtReason);
			holder.linearSuggestion = (LinearLayout) convertView.findViewById(R.id.linearSuggestion);
			holder.txtSuggestion = (TextView) convertView.findViewById(R.id.txtSuggestion);
			holder.txtTimeLeft = (TextView) convertView.findViewById(R.id.txtTimeLeft);
			holder.relAccountBank = (RelativeLayout) convertView.findViewById(R.id.relAccountBank);
			holder.txtName = (TextView) convertView.findViewById(R.id.txtName);
			holder.txtEarnSource = (TextView) convertView
					.findViewById(R.id.txtEarnSource);
			holder.txtEarnType = (TextView) convertView.findViewById(R.id.txtEarnType);
			holder.txtEarntotal = (TextView) convertView.findViewById(R.id.txtEarntotal);
			holder.txtEarnRules = (TextView) convertView.findViewById(R.id.txtEarnRules);
			//初始化按钮
			holder.btnNoAccept = (TextView) convertView.findViewById(R.id.btnNoAccept);
			holder.btnAccept = (TextView) convertView.findViewById(R.id.btnAccept);
			holder.txtHomeItemTtme = (TextView) convertView.findViewById(R.id.txtHomeItemTtme);
			holder.relTime = (RelativeLayout) convertView.findViewById(R.id.relTime);
			holder.linearAl = (LinearLayout) convertView.findViewById(R.id.linearAl);
			holder.txtRetrueTime  = (TextView) convertView.findViewById(R.id.txtRetrueTime);
			convertView.setTag(holder);
		} else {

			holder = (ViewHolder) convertView.getTag();
		}
		if (ObjectUtil.isNotEmpty(mList)) {
			//客户名称
			if (ObjectUtil.isNotEmpty(mList.get(position).getCName())) {
				
				// The trailing comma joins the client name to the project name shown next to it.
				holder.txtName.setText(mList.get(position).getCName() + ",");
			} else {
				holder.txtName.setText("");
			}
			//项目名称
			holder.txtEarnSource.setText(mList.get(position).getPName());
			//收益类型
			if(mList.get(position).getIncomeType().equals("0")){
				// Income type codes "0" to "3" each pick a fixed label. Any other code leaves the
				// TextView unchanged, which on a recycled row is the previous row's label.
				holder.txtEarnType.setText("上门收益");
			}else if(mList.get(position).getIncomeType().equals("1")){
				holder.txtEarnType.setText("认购收益");
			}else if(mList.get(position).getIncomeType().equals("2")){
				holder.txtEarnType.setText("签约收益");
			}else if(mList.get(position).getIncomeType().equals("3")){
				holder.txtEarnType.setText("放款收益");
			}
			//收益金额
			if(ObjectUtil.isNotEmpty(mList.get(position).getIncomeMoney())){
				
				// A zero amount shows the fixed "0.00元". Any other amount goes through
				// VerifyUtil.FormatAmount with "元" appended.
				String amount ="0.00元";
				
				if(mList.get(position).getIncomeMoney().doubleValue()!=0){
					amount =VerifyUtil.FormatAmount(mList.get(position).getIncomeMoney().doubleValue())+"元";
				}
				SpannableStringBuilder red = new SpannableStringBuilder(amount);
				// The span runs from index 1 to length-1, which skips the first character and the
				// trailing "元". For "0.00元" (length 5) it colours indices 1 to 3, that is ".00".
				red.setSpan(new ForegroundColorSpan(Color.RED), 1,amount.length()-1, Spannable.SPAN_EXCLUSIVE_INCLUSIVE); // 设置指定位置文字的颜色
				holder.txtEarntotal.setText(red);
			}
			//收益规则
			if(ObjectUtil.isNotEmpty(mList.get(position).getIncomeRule())){
				
				// Appoint type "0" or "1" adds a recommendation-method suffix to the rule text.
				// Any other value, or an empty one, shows the rule alone.
				String appointType ="";
				
				if(ObjectUtil.isNotEmpty(mList.get(position).getAppointType()) && mList.get(position).getAppointType().equals("0")){
					appointType ="带客上门";
				}else if(ObjectUtil.isNotEmpty(mList.get(position).getAppointType()) && mList.get(position).getAppointType().equals("1")){
					appointType ="电话转介";
				}
				if(ObjectUtil.isNotEmpty(appointType)){
					
					holder.txtEarnRules.setText("收益规则 : "+mList.get(position).getIncomeRule()+", 推荐方式为 : " + appointType);
				}else {
					
					holder.txtEarnRules.setText("收益规则 : "+mList.get(position).getIncomeRule());
				}
			}
			//确定剩余时间
			if (ObjectUtil.isNotEmpty(mList.get(position).getConfirmationLeftTime())) {

				// Anything other than the expiry marker must contain 天, 小 and 分 in that order,
				// because the spans below are cut at their indexes. For a value shaped like
				// "ab3天4小时5分", indexDay is 3, indexHour is 5 and indexMinute is 8. That gives
				// spans [2,3), [4,5) and [7,8), which colour 3, 4 and 5.
				String date = DateUtil.TimeStamp20Date(mList.get(position).getConfirmationLeftTime());
				if (date.equals("已过期")) {
					// An expired deadline hides the countdown text instead of showing it.
					holder.txtHomeItemTtme.setVisibility(View.GONE);
					holder.txtHomeItemTtme.setText(date);
				}else {
					holder.txtHomeItemTtme.setVisibility(View.VISIBLE);
					SpannableStringBuilder builder = new SpannableStringBuilder(date);
					int indexDay = date.indexOf("天");
					int indexHour = date.indexOf("小");
					int indexMinute = date.indexOf("分");
					builder.setSpan(new ForegroundColorSpan(Color.RED), 2,indexDay,Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
					builder.setSpan(new ForegroundColorSpan(Color.RED), indexDay+1,indexHour,Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
					builder.setSpan(new ForegroundColorSpan(Color.RED), indexHour+2,indexMinute,Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
					holder.txtHomeItemTtme.setText(builder);
				}
			} else {
				holder.txtHomeItemTtme.setVisibility(View.GONE);
				holder.txtHomeItemTtme.setText("");
			}
			
		}
		//status="stay"传过来的是待确认状态的信息，否则是已确认和已否认
		if (status.equals("stay")) {
			holder.relTime.setVisibility(RelativeLayout.VISIBLE);
			holder.linearAl.setVisibility(LinearLayout.GONE);
			holder.btnNoAccept.setOnClickListener(this);
			holder.btnAccept.setOnClickListener(this);
			// Both buttons carry the income letter id, so the outside listener can tell which
			// letter is being accepted or rejected.
			holder.btnNoAccept.setTag(mList.get(position).getIncomeLetterId());
			holder.btnAccept.setTag(mList.get(position).getIncomeLetterId());
		}else if (!status.equals("stay")) {
			holder.relTime.setVisibility(RelativeLayout.GONE);
			holder.linearAl.setVisibility(LinearLayout.VISIBLE);
			if (ObjectUtil.isNotEmpty(mList.get(position).getLastUpdateDate())) {
				holder.txtRetrueTime.setText(DateUtil.get10sDateStr(mList.get(position).getLastUpdateDate().longValue()));
			}
			//确定不通过，原因
			if (ObjectUtil.isNotEmpty(mList.get(position).getAcceptIdea())) {
				// A reject reason relabels the date as the processing date. Without one, the row
				// is labelled as confirmed.
				holder.linearReason.setVisibility(LinearLayout.VISIBLE);
				holder.txtReason.setText(mList.get(position).getAcceptIdea());
				holder.txtTimeLeft.setText("处理日期:");
			}else {
				holder.linearReason.setVisibility(LinearLayout.GONE);
				holder.txtTimeLeft.setText("确认日期:");
			}
			//确定通过，建议
			if (ObjectUtil.isNotEmpty(mList.get(position).getAcceptIdeaTwo())) {
				
				holder.linearSuggestion.setVisibility(LinearLayout.VISIBLE);
				holder.txtSuggestion.setText(mList.get(position).getAcceptIdeaTwo());
			}else {
				
				holder.linearSuggestion.setVisibility(LinearLayout.GONE);
			}
		}
		// The whole entry is stored as the tag, so the listener receives the full record when the
		// row area is tapped.
		holder.relAccountBank.setTag(mList.get(position));
		holder.relAccountBank.setOnClickListener(this);
		return convertView;
	}

	@Override
	public void onClick(View v) {
		// Every click is passed straight to the external listener, whatever view it came from.
		onClickListener.onClick(v);
	}

	public void setOnButtonClick(View.OnClickListener onClickListener) {
		this.onClickListener = onClickListener;
	}

	public class ViewHolder {
		private TextView txtName;
		private TextView txtEarnSource;
		private TextView txtEarnType;
		private TextView txtEarntotal;
		private TextView txtEarnRules;
		//待确认RelativeLayout
		private RelativeLayout relTime;
		private TextView btnNoAccept;
		private TextView btnAccept;
		private TextView txtHomeItemTtme;
		//待确、已确认RelativeLayout
		private RelativeLayout relAccountBank;
		//已确认和被否认LinearLayout
		private LinearLayout linearAl;
		private TextView txtTimeLeft;
		private TextView txtRetrueTime; 
		private LinearLayout linearReason;
		private TextView txtReason;
		private LinearLayout linearSuggestion;
		private TextView txtSuggestion;
	}
}
