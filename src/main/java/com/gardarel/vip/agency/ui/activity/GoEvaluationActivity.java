/*
 * Collects a star rating and a text review of at most 140 characters for a sales person and posts
 * it to the server. onCreate reads the filing, customer, project, evaluation-type and sales-person
 * values from the intent extras. onRatingChanged rewrites the shared value string with its label
 * and icon, and the text watcher keeps size and the character counter in step with the review box.
 * On submit, deafultRequest sends the first character of value as the score together with the
 * review and ids, and the handler shows the outcome, returning result code 8000 on success.
 */
package com.gardarel.vip.agency.ui.activity;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextWatcher;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.gardarel.vip.agency.R;
import com.gardarel.vip.agency.app.App;
import com.gardarel.vip.agency.util.ObjectUtil;
import com.gardarel.vip.agency.util.ThreedRequest;
import com.gardarel.vip.agency.util.Tools;

import java.util.LinkedHashMap;
import java.util.Map;

import org.json.JSONObject;

public class GoEvaluationActivity extends BaseActivity implements
		View.OnClickListener, RatingBar.OnRatingBarChangeListener {
	private RatingBar ratingbar_Indicator;
	private TextView txtEvalaution;
	private EditText edtEvalaution;
	private TextView txtZiNum;
	private Button btnTijiao;
	private ImageView imgScore;
	/**
	 * Label such as "4分 - 满意"; its first character is sent as the score, so every label set here
	 * must start with the rating digit.
	 */
	private String value;
	/**
	 * Review length as last seen by the text watcher; it stays 0 until the user types, so an
	 * untouched box is rejected on submit.
	 */
	private int size = 0;
	private String filingId = null;
	private String customerId = null;
	private String projectId = null;
	private String evalType = null;
	private String projectSaleName = null;
	private String projectSaleId = null;
	private CharSequence content;
	/**
	 * Review length limit, used both by the counter and by the submit check.
	 */
	private static final int maxSize = 140;
	private SpannableStringBuilder style;
	private String incomeLetterId;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.evalauation_layout);
		setCustomerTitle(true, false, getString(R.string.evalaution_now), "");
		initView();
		bindEvent();
		initHandler();

		// Extras are optional; without them all ids stay null.
		if (ObjectUtil.isNotEmpty(getIntent().getExtras())) {
			filingId = getIntent().getExtras().getString("filingId");
			customerId = getIntent().getExtras().getString("customerId");
			projectId = getIntent().getExtras().getString("projectId");
			evalType = getIntent().getExtras().getString("evalType");
			projectSaleName = getIntent().getExtras().getString(
					"projectSaleName");
			projectSaleId = getIntent().getExtras().getString("projectSaleId");
		}
	}

	private void initHandler() {
		handler = new Handler(new Handler.Callback() {
			@Override
			public boolean handleMessage(Message msg) {
				switch (msg.what) {
				case 0:
					closeLoadingDialog();
					JSONObject dataObject = Tools
							.responseOriginalJsonObject(msg,
									GoEvaluationActivity.this);
					if (ObjectUtil.isNotEmpty(dataObject)) {
						System.out.println("返回的数据时:"
								+ dataObject.toString());
						// optInt returns 0 when code is missing or not numeric, and that 0 takes
						// the success branch.
						int code = dataObject.optInt("code");
						if (code == 0) {
							Tools.openToastShort(GoEvaluationActivity.this,
									"评价成功！");
							// Hands result code 8000 back to the activity that started this one
							// for a result.
							setResult(8000);
							finish();
						} else {
							Tools.openToastShort(GoEvaluationActivity.this,
									"评价失败！");
						}
					} else {
						Tools.openToastShort(GoEvaluationActivity.this,
								"评价失败！");
					}
					break;
				default:
					break;
				}
				return false;
			}
		});
	}

	private void bindEvent() {
		edtEvalaution.addTextChangedListener(mTextWatcher);
		btnTijiao.setOnClickListener(this);
		ratingbar_Indicator.setOnRatingBarChangeListener(this);
	}

	private void initView() {
		ratingbar_Indicator = (RatingBar) findViewById(R.id.ratingbar_Indicator);
		txtEvalaution = (TextView) findViewById(R.id.txtEvalaution);
		edtEvalaution = (EditText) findViewById(R.id.edtEvalaution);
		txtZiNum = (TextView) findViewById(R.id.txtZiNum);
		btnTijiao = (Button) findViewById(R.id.btnTijiao);
		imgScore = (ImageView) findViewById(R.id.imgScore);

		// The screen opens at the five-star label, so value already yields score "5" if the rating
		// bar is never moved.
		value = "5" + "分" + " - " + "非常满意";
		style = new SpannableStringBuilder(value);
		style.setSpan(new ForegroundColorSpan(
				getResources().getColor(R.color.bg_cus_ser)), 0, 1,
				Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
		txtEvalaution.setText(style);
	}

	TextWatcher mTextWatcher = new TextWatcher() {
		@Override
		public void onTextChanged(CharSequence s, int start, int before,
				int count) {
			// Only keeps the latest text; afterTextChanged reads it once the edit is applied.
			content = s;
		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {
		}

		@SuppressLint("ResourceAsColor")
		@Override
		public void afterTextChanged(Editable s) {
			// Example: 150 characters gives size 150, above 140, so the counter shows "-10字" in
			// the warning color; 90 characters shows "90字".
			size = content.length();
			if (size > maxSize) {
				txtZiNum.setText((maxSize - size) + "字");
				txtZiNum.setTextColor(0xffd21a24);
			} else {
				txtZiNum.setText(size + "字");
				txtZiNum.setTextColor(0xffd0d0d0);
			}
		}
	};

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btnTijiao:
			// Checks the box's current length first, then the watcher's size; size 0 means nothing
			// has been typed yet.
			if (edtEvalaution.getText().toString().length() > maxSize) {
				Tools.openToastShort(this, "你输入的字数已经超过了限制！");
			} else {
				if (size > maxSize) {
					Tools.openToastShort(this, "你输入的字数已经超过了限制！");
				} else if (size == 0) {
					Tools.openToastShort(this, "评价不能为空");
				} else {
					deafultRequest();
				}
			}
			break;
		default:
			break;
		}
	}

	private void deafultRequest() {
		showLoadingDialog();
		Map<String, String> params = new LinkedHashMap<String, String>();
		params.put("personName", projectSaleName);
		params.put("personId", projectSaleId);
		// substring(0, 1) takes the rating digit, e.g. value "3分 - 一般" gives score "3".
		params.put("score", value.substring(0, 1));
		params.put("evalType", evalType);
		params.put("evalDesc", edtEvalaution.getText().toString());
		params.put("filingId", filingId);
		params.put("customerId", customerId);
		params.put("projectId", projectId);
		// App.userInfo must already hold the logged-in user, since the user id is read from it.
		params.put("userId", String.valueOf(App.userInfo.getUserid()));

		ObjectUtil.startThreed(new ThreedRequest(handler,
				0, params,
				"agency/customer/insertEvaluation"));
	}

	@Override
	public void onRatingChanged(RatingBar ratingBar, float rating,
			boolean fromUser) {
		// The cast truncates, so a rating of 3.5 maps to 3; a rating of 0 falls to default and
		// keeps the previous label, icon and score.
		switch ((int) rating) {
		case 1:
			value = "1" + "分" + " - " + "非常不满意";
			style = new SpannableStringBuilder(value);
			style.setSpan(new ForegroundColorSpan(
					getResources().getColor(R.color.bg_cus_ser)), 0, 2,
					Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
			txtEvalaution.setText(style);
			// Ratings 1 to 3 share one icon; 4 and 5 each have their own.
			imgScore.setBackgroundResource(R.drawable.icon_1_3);
			break;
		case 2:
			value = "2" + "分" + " - " + "不满意";
			style = new SpannableStringBuilder(value);
			style.setSpan(new ForegroundColorSpan(
					getResources().getColor(R.color.bg_cus_ser)), 0, 2,
					Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
			txtEvalaution.setText(style);
			imgScore.setBackgroundResource(R.drawable.icon_1_3);
			break;
		case 3:
			value = "3" + "分" + " - " + "一般";
			style = new SpannableStringBuilder(value);
			style.setSpan(new ForegroundColorSpan(
					getResources().getColor(R.color.bg_cus_ser)), 0, 2,
					Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
			txtEvalaution.setText(style);
			imgScore.setBackgroundResource(R.drawable.icon_1_3);
			break;
		case 4:
			value = "4" + "分" + " - " + "满意";
			style = new SpannableStringBuilder(value);
			style.setSpan(new ForegroundColorSpan(
					getResources().getColor(R.color.bg_cus_ser)), 0, 2,
					Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
			txtEvalaution.setText(style);
			imgScore.setBackgroundResource(R.drawable.icon_4);
			break;
		case 5:
			value = "5" + "分" + " - " + "非常满意";
			style = new SpannableStringBuilder(value);
			style.setSpan(new ForegroundColorSpan(
					getResources().getColor(R.color.bg_cus_ser)), 0, 2,
					Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
			txtEvalaution.setText(style);
			imgScore.setBackgroundResource(R.drawable.icon_5);
			break;
		default:
			break;
		}
	}

}
