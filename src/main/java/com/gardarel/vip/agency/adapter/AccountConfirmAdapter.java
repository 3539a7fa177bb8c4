/*
 * Shows withdrawal records waiting for the agent to confirm they arrived, and sends the
 * confirmation. getView chooses which parts of a row are visible from the to-account status and
 * the handle status. It also formats the pre-tax amount, bank card and dates, and can add a red
 * countdown to the confirmation deadline. The feedback button hands the row position to an outside
 * OnOnClickListener. The confirm button runs ConfrimRequest, which shows a loading dialog,
 * remembers the record id in deleId and starts a background request that reports back to mHandler.
 * handleMessage closes the dialog, shows a toast and, when the response code is "0", removes that
 * record from the list.
 */
package com.gardarel.vip.agency.adapter;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.gardarel.vip.agency.R;
import com.gardarel.vip.agency.model.AccountConfirmInfo;
import com.gardarel.vip.agency.util.DateUtil;
import com.gardarel.vip.agency.util.ObjectUtil;
import com.gardarel.vip.agency.util.ThreedRequest;
import com.gardarel.vip.agency.util.Tools;
import com.gardarel.vip.agency.util.VerifyUtil;
import com.gardarel.vip.agency.widget.LoadingDialog;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.Map;

import org.json.JSONObject;

public class AccountConfirmAdapter extends CommonListAdapter<AccountConfirmInfo> {
	
	/**
	 * Record of the row being bound; it is replaced on every getView call.
	 */
	private AccountConfirmInfo info = null;
	/**
	 * Dates are shown as year-month-day, and the long values are passed to Date as epoch
	 * milliseconds.
	 */
	private SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
	private Context mContext;
	
	/**
	 * Must be set through setOnClickListener before a feedback button is tapped, because the click
	 * handler calls it without a null check.
	 */
	public OnOnClickListener confirm;
	private Activity mActivity;
	/**
	 * Id of the record last sent for confirmation; handleMessage uses it to find the row to
	 * remove.
	 */
	private long deleId;
	/** 加载框 */
    protected Dialog loadingDialog;
	/** 消息线程 */
	private Handler mHandler;
	
	/**
	 * The context is cast to Activity, so this adapter must be built with an Activity context. The
	 * handler is created on the thread that builds the adapter.
	 */
	public AccountConfirmAdapter(Context context) {
		super(context);
		mContext = context;
		mActivity = (Activity) mContext;
		initHandler();
	}
	
	/**
	 * Removes every record whose extract-cash id matches, then refreshes the list.
	 */
	public void updateItem(long id){
		for (int i = 0; i < mList.size(); i++) {
			if (id == mList.get(i).getExtractCashId()) {
				mList.remove(i);
			}
		}
		notifyDataSetChanged();
	}

	/**
	 * One holder field is shared by all rows; it only points at the holder of the row currently
	 * being bound.
	 */
	private AccountHolder mHolder;
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		if(convertView == null){
			convertView = LayoutInflater.from(mContext).inflate(R.layout.listitem_account_confirm, null);
			mHolder = new AccountHolder();
			mHolder.tsje_tv = (TextView) convertView.findViewById(R.id.tsje_tv);
			mHolder.dzje_tv = (TextView) convertView.findViewById(R.id.dzje_tv);
			mHolder.dzzh_tv = (TextView) convertView.findViewById(R.id.dzzh_tv);
			mHolder.ffrq_tv = (TextView) convertView.findViewById(R.id.ffrq_tv);
			mHolder.qrrq_tv = (TextView) convertView.findViewById(R.id.qrrq_tv);
			mHolder.rl_buttons = (RelativeLayout) convertView.findViewById(R.id.rl_buttons);
			mHolder.rl_feedback = (LinearLayout) convertView.findViewById(R.id.rl_feedback);
			mHolder.feed_content_tv = (TextView) convertView.findViewById(R.id.feed_content_tv);
			mHolder.feed_deal_tv = (TextView) convertView.findViewById(R.id.feed_deal_tv);
			mHolder.feed_date_tv = (TextView) convertView.findViewById(R.id.feed_date_tv);
			mHolder.extractCashConfirmationTime = (TextView) convertView.findViewById(R.id.extractCashConfirmationTime);
			mHolder.rl_clrq = (LinearLayout) convertView.findViewById(R.id.rl_clrq);
			mHolder.rl_clyj = (LinearLayout) convertView.findViewById(R.id.rl_clyj);
			mHolder.fankui_btn = (Button) convertView.findViewById(R.id.fankui_btn);
			mHolder.confirm_btn = (Button) convertView.findViewById(R.id.confirm_btn);
			mHolder.linerqrrq_tv = (LinearLayout) convertView.findViewById(R.id.linerqrrq_tv);
			convertView.setTag(mHolder);
		}else{
			mHolder = (AccountHolder) convertView.getTag();
		}
		info = mList.get(position);
		
		// Recycled rows keep the visibility of their last use, so the optional sections are hidden
		// first and then shown again by the branches below.
		mHolder.rl_clrq.setVisibility(View.GONE); 
		mHolder.rl_clyj.setVisibility(View.GONE);
		mHolder.rl_feedback.setVisibility(View.GONE);
		mHolder.feed_deal_tv.setText(info.getDisposeDesc());
		mHolder.feed_date_tv.setText(sdf.format(new Date(info.getProcessingDate())));
		// Cleared only for a pending record whose feedback has been handled; in that case the
		// countdown block at the end is skipped.
		boolean fk_flag = true ;

		// Status "2" shows the feedback and confirm buttons. Handle status "1" also shows the
		// feedback text, and handle status "2" hides both buttons and shows the feedback remark
		// instead.
		if("2".equals(info.getToAccountStatus())){
			/**待核对*/
			mHolder.rl_buttons.setVisibility(View.VISIBLE);
			mHolder.fankui_btn.setVisibility(View.VISIBLE);
			mHolder.confirm_btn.setVisibility(View.VISIBLE);
			mHolder.qrrq_tv.setVisibility(View.GONE);
			mHolder.linerqrrq_tv.setVisibility(View.GONE);
			if("1".equals(info.getHandleStatus())){
				/**待处理*/
				mHolder.rl_feedback.setVisibility(View.VISIBLE);
				mHolder.feed_content_tv.setText(info.getRemark());
			}else if("2".equals(info.getHandleStatus())){
				/**已处理*/
				mHolder.fankui_btn.setVisibility(View.GONE);
				mHolder.confirm_btn.setVisibility(View.GONE);
				mHolder.extractCashConfirmationTime.setText("我的反馈:"+info.getRemark());
				if (ObjectUtil.isNotEmpty(info.getRemark())) {
					mHolder.extractCashConfirmationTime.setVisibility(View.VISIBLE);
				}else {
					mHolder.extractCashConfirmationTime.setVisibility(View.GONE);
				}
				mHolder.extractCashConfirmationTime.setCompoundDrawables(null, null,null, null);
				fk_flag = false ;
			}else{
				/**不需处理*/  
				mHolder.rl_feedback.setVisibility(View.GONE);
			}
		}else{
			/**已核对*/  
			mHolder.rl_buttons.setVisibility(View.GONE);
			// Any status other than "2" hides the buttons and shows the confirmation date.
			// Feedback stays visible only when there is a remark and its handle status is "1".
			mHolder.qrrq_tv.setVisibility(View.VISIBLE);
			mHolder.linerqrrq_tv.setVisibility(View.VISIBLE);
			mHolder.qrrq_tv.setText(sdf.format(new Date(info.getToAccountDate())));
			if(!"".equals(info.getRemark())){
				mHolder.rl_feedback.setVisibility(View.VISIBLE);
				mHolder.feed_content_tv.setText(info.getRemark());
				if("1".equals(info.getHandleStatus())){
					/**待处理*/
					mHolder.rl_clrq.setVisibility(View.VISIBLE); 
					mHolder.rl_clyj.setVisibility(View.VISIBLE);
				}else{
					/**已处理或者不需处理*/
					mHolder.rl_feedback.setVisibility(View.GONE);
				}
			}else{
				/**不需处理*/  
				mHolder.rl_feedback.setVisibility(View.GONE);
			}
		}
		
		
		
		
		/**
		 * 计算税金含税
		 */
		String data=VerifyUtil.FormatAmount(info.getPreTaxBalance())+"元 (包含"+VerifyUtil.FormatAmount(info.getTaexsRate())+"元税金)";  
		// The blue span runs from just after the marker character to four characters before the
		// end, so it covers exactly the tax amount. Example: "100.00元 (包含3.00元税金)" has 19
		// characters and the marker at index 10, so the span covers indexes 11 to 15, which is
		// "3.00".
		int indexof=data.indexOf("含");
		SpannableStringBuilder builder = new SpannableStringBuilder(data);  
		ForegroundColorSpan blueSpan = new ForegroundColorSpan(Color.parseColor("#4787db")); 
		builder.setSpan(blueSpan, indexof+1, data.length()-4, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);  
		mHolder.tsje_tv.setText(builder);
		
		/** 到账金额 */
		mHolder.dzje_tv.setText(VerifyUtil.FormatAmount(info.getTaexsBalance()));
		/** 到账账户 */
		mHolder.dzzh_tv.setText(info.getOpenBankName()+"-"+FormatCard(info.getBankAccountCard()));
		/** 发放日期*/
		String date = sdf.format(new Date(info.getGrantDate()));
		mHolder.ffrq_tv.setText(date);
		
		mHolder.fankui_btn.setTag(info);
		// The click passes the adapter position, not the record, to the outside listener.
		mHolder.fankui_btn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				confirm.onConfirm(position);
			}
		});
		
		mHolder.confirm_btn.setTag(info);
		mHolder.confirm_btn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The record is read back from the button's tag rather than from the info field,
				// because info points at the last row bound, not the row that was clicked.
				AccountConfirmInfo accountInfo = (AccountConfirmInfo)v.getTag();
				ConfrimRequest(accountInfo);
			}
		});
		
		//设置提现到账超时时间提示文字，背景，颜色等 
		if (fk_flag) {
			// Adds the countdown whenever a confirmation time exists, and shows both buttons
			// again.
			if (ObjectUtil.isNotEmpty(mList.get(position).getExtractCashConfirmationTime())) {
				String time="还剩"+ DateUtil.get200DateDiff(Long.parseLong(mList.get(position).getExtractCashConfirmationTime()));
				SpannableStringBuilder builder1 = new SpannableStringBuilder(time);  
				// The countdown text must contain the 天, 小 and 分 markers in that order. The red
				// spans cover the text after the two-character prefix up to 天, from just after 天
				// up to 小, and from two characters past 小 up to 分.
				int indexOf1=time.indexOf("天");
				int indexOf2=time.indexOf("小");
				int indexOf3=time.indexOf("分");
				ForegroundColorSpan redSpan1 = new ForegroundColorSpan(Color.RED); 
				ForegroundColorSpan redSpan2 = new ForegroundColorSpan(Color.RED); 
				ForegroundColorSpan redSpan3 = new ForegroundColorSpan(Color.RED); 
				builder1.setSpan(redSpan1, 2, indexOf1, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);  
				builder1.setSpan(redSpan2, indexOf1+1, indexOf2, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
				builder1.setSpan(redSpan3, indexOf2+2, indexOf3, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
				mHolder.extractCashConfirmationTime.setText(builder1);
				mHolder.extractCashConfirmationTime.setVisibility(View.VISIBLE);
				// setCompoundDrawables needs explicit bounds, so the icon is sized to its minimum
				// width and height first.
				Drawable btnLogo = mActivity.getResources().getDrawable(R.drawable.icon_clock_white);
				btnLogo.setBounds(0, 0, btnLogo.getMinimumWidth(), btnLogo.getMinimumHeight());
				mHolder.extractCashConfirmationTime.setCompoundDrawables(btnLogo, null, null, null);
				mHolder.fankui_btn.setVisibility(View.VISIBLE);
				mHolder.confirm_btn.setVisibility(View.VISIBLE);
			}
			
		}
		return convertView;
	}
	
	public class AccountHolder{
		TextView tsje_tv;
		TextView dzje_tv;
		TextView dzzh_tv;
		TextView ffrq_tv;
		TextView qrrq_tv;
		TextView sfje_tv;
		TextView feed_content_tv;
		TextView feed_deal_tv;
		TextView feed_date_tv;
		TextView extractCashConfirmationTime;//还剩12:23
		
		LinearLayout rl_clrq;//处理日期（仅图片反馈时显示）
		LinearLayout rl_clyj;//处理意见（仅图片反馈时显示）
		LinearLayout rl_feedback;//反馈部分布局
		RelativeLayout rl_buttons;//下面按钮部分
		
		Button fankui_btn;
		Button confirm_btn;
		LinearLayout linerqrrq_tv;
	}
	
	/**将银行卡四位间自动添加*/
	public String FormatCard(String card){
		// Puts a space before every group of four characters, so the result starts with a space.
		// Example: "1234567890" becomes " 1234 5678 90". A null card would throw on toCharArray.
		String str = card;
		String carNumber = "";
		char[] stringArr =str.toCharArray(); 
		for (int i = 0; i < stringArr.length; i++) {
			if((i%4==0)){
				carNumber =carNumber+" " ;
			}
			carNumber=carNumber+stringArr[i];
		}
		return carNumber;
	}
	
	private void initHandler() {
		// Closes the loading dialog for every message before checking it. Only what code 1, the
		// code ConfrimRequest passes in, is handled. Success needs a "response" string that parses
		// as JSON and has code "0". A parse error, a missing response or any other code shows the
		// failure toast.
		mHandler = new Handler(new Handler.Callback() {
			@Override
			public boolean handleMessage(Message msg) {
				closeLoadingDialog();
				switch (msg.what) {
				case 1:
					if (ObjectUtil.isNotEmpty(msg)) {
						Bundle bundle = msg.getData();
						if (ObjectUtil.isNotEmpty(bundle)
								&& ObjectUtil.isNotEmpty(bundle
										.getString("response"))) {
							try {
								JSONObject jsonObject = new JSONObject(
										bundle.getString("response"));
								System.out.println("返回的数据是："+jsonObject.toString());
								ObjectUtil.writeLog(jsonObject.toString());
								if (ObjectUtil.isNotEmpty(jsonObject) && jsonObject.optString("code").equals("0")) {
									Tools.openToastShort(mContext, R.string.op_successful);
									updateItem(deleId);
								}else{
									Tools.openToastShort(mContext, R.string.op_failure);
								}
							} catch (Exception e) {
								Tools.openToastShort(mContext, R.string.op_failure);
							}
						} else {
							Tools.openToastShort(mContext, R.string.op_failure);
						}
					}
					break;
				}
				return false;
			}
		});
	}
	
	/**
	 * 确认到账请求接口
	 */
	private void ConfrimRequest(AccountConfirmInfo infoo) {
		// deleId is set before the request thread starts, so the handler can remove the matching
		// row when the reply arrives.
		showLoadingDialog();
		Map<String, String> params = new LinkedHashMap<String, String>();
		params.put("accountId", String.valueOf(infoo.getAccountId()));
		params.put("extractCashId", String.valueOf(infoo.getExtractCashId()));
		deleId = infoo.getExtractCashId();
		ObjectUtil.startThreed(new ThreedRequest(mHandler, 1, params,
				"agency/extractcash/confirmFxtractCash"));
	}
	
	/**
	 * 打开加载框
	 */
	protected void showLoadingDialog() {
		// The dialog is created on first use and shown again on later calls.
		if (loadingDialog == null) {
			String msg = mContext.getResources().getString(R.string.loading);
		    loadingDialog = LoadingDialog.createLoadingDialog(mContext,msg);
		    loadingDialog.show();
		} else {
			loadingDialog.show();
		}
	}

	/**
	 * 关闭加载框
	 */
	protected void closeLoadingDialog() {
		if (ObjectUtil.isNotEmpty(loadingDialog)) {
			loadingDialog.dismiss();
		}
	}
	
	/**
	 * Sets the listener that receives feedback-button clicks.
	 */
	public void setOnClickListener(OnOnClickListener confirm){
		this.confirm = confirm;
	}
	
	public interface OnOnClickListener{
		public void onConfirm(int position);
	}

}
