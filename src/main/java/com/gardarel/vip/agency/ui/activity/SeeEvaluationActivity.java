/*
 * Shows one evaluation fetched by id. onCreate binds the views and builds the handler, then sends
 * a request only when the intent carries extras, using the "evalId" extra as its only parameter.
 * The reply arrives on the handler as message 0. It is logged, and its data array is parsed into
 * Evaluation objects. The first object's description and score fill the text views and the rating
 * bar.
 */
package com.gardarel.vip.agency.ui.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.widget.RatingBar;
import android.widget.TextView;

import com.gardarel.vip.agency.R;
import com.gardarel.vip.agency.model.Evaluation;
import com.gardarel.vip.agency.util.JsonTools;
import com.gardarel.vip.agency.util.ObjectUtil;
import com.gardarel.vip.agency.util.ThreedRequest;
import com.gardarel.vip.agency.util.Tools;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class SeeEvaluationActivity extends BaseActivity {

	/**
	 * Read from the "evalId" intent extra; stays null when the activity is started without extras,
	 * and then no request is sent.
	 */
	private String evalId;
	private TextView txtCustomerServiceAttitude;
	private TextView txtScore;
	private TextView txtContent;
	private RatingBar ratingbar_Indicator;
	/**
	 * Keeps the whole parsed list from the last reply, although only the first entry is shown.
	 */
	private List<Evaluation> evaluation;
	
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.see_evalauation_layout);
		setCustomerTitle(true, false, getString(R.string.see_evaluation), "");
		// Views and handler are set up before the request so that the reply has a handler to land
		// on and bound views to fill.
		initView();
		initHandler();
		
		if(ObjectUtil.isNotEmpty(getIntent().getExtras())){
			evalId=getIntent().getExtras().getString("evalId");
			deafultRequest();
		}
	}
	
	private void deafultRequest() {
		showLoadingDialog();
		Map<String, String> map = new LinkedHashMap<String, String>();
		map.put("evalId",evalId);
		// Message code 0 passed here is the value matched by case 0 in the handler.
		ObjectUtil.startThreed(new ThreedRequest(this.handler, 0, map, "agency/customer/selectEvaluation"));
	}
	
	private void initHandler(){
	    handler = new Handler(new Handler.Callback() {
			
			@Override
			public boolean handleMessage(Message msg) {
				switch (msg.what) {
				case 0:
					closeLoadingDialog();
					String s="";
					// The raw response object is used only for the console log below; the
					// displayed values come from the data array parsed next.
					final JSONObject jsonObject = Tools.responseOriginalJsonObject(msg, SeeEvaluationActivity.this);
					if(ObjectUtil.isNotEmpty(jsonObject))
					{
						 s="返回的数据时:"+jsonObject.toString();
						 System.out.println(s);
					}
					
					JSONArray jsonArray = Tools.responseDataJSONArray(msg,SeeEvaluationActivity.this);
					if (ObjectUtil.isNotEmpty(jsonArray)) {
						evaluation= JsonTools.getListObject(jsonArray.toString(), Evaluation.class);
						showView(evaluation.get(0));
					} else {
						Tools.openToastShort(SeeEvaluationActivity.this,"没有数据！");
					}

					break;
				default:
					break;
				}
				// Returning false lets the Handler's own handleMessage run after this callback.
				return false;
			}
		});
	}
	
	protected void showView(Evaluation evaluationNow) {
		
		txtContent.setText(evaluationNow.getEvalDesc());
		// Appending an empty string turns the numeric score into display text; the same number
		// sets the rating bar's stars.
		txtScore.setText(evaluationNow.getScore()+"");
		ratingbar_Indicator.setRating(evaluationNow.getScore());
	}
	private void initView(){
		txtCustomerServiceAttitude = (TextView) findViewById(R.id.txtCustomerServiceAttitude);
		txtScore = (TextView) findViewById(R.id.txtScore);
		txtContent = (TextView) findViewById(R.id.txtContent);
		ratingbar_Indicator = (RatingBar) findViewById(R.id.ratingbar_Indicator);
		
	}
	
}
