/*
 * Shows one agreement text, fetched by title from agency/agreement/selectAgreementByTitle, and
 * renders it as HTML. onCreate picks the title and screen heading from the "type" extra:
 * "register" gives the membership cooperation terms, and anything else, including no extras, gives
 * the recommendation rules. The inherited handler receives the response as message 0. A code of
 * "0" puts data.content into txtrecommend, and any other code toasts the response's desc.
 */
package com.gardarel.vip.agency.ui.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.gardarel.vip.agency.R;
import com.gardarel.vip.agency.util.ObjectUtil;
import com.gardarel.vip.agency.util.ThreedRequest;

import java.util.LinkedHashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class RecommendeDrulesActivity extends BaseActivity{
	
	private TextView txtrecommend;
	private Bundle bundle;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.recommend_layout);
		bundle=getIntent().getExtras();
		initView();
		// initHandler runs before defaultRequest so the ThreedRequest is built with a non-null
		// handler.
		initHandler();
		if (ObjectUtil.isNotEmpty(bundle) && "register".equals(bundle.getString("type"))) {
			setCustomerTitle(true, false, getString(R.string.app_protocol_at), "");
			defaultRequest("会员合作条款");
		} else {
			setCustomerTitle(true, false, getString(R.string.recommende_drules), "");
			defaultRequest("云掌柜会员推荐规则");
		}
		
	}
	
	private void initHandler() {
		handler=new Handler(new Handler.Callback() {
			
			@Override
			public boolean handleMessage(Message msg) {
				switch (msg.what) {
				case 0:
					closeLoadingDialog();
					if (ObjectUtil.isNotEmpty(msg)) {
						Bundle bundle=msg.getData();
						if (ObjectUtil.isNotEmpty(bundle) && ObjectUtil.isNotEmpty(bundle.getString("response"))) {
							 try {
								JSONObject jsonObject = new JSONObject(bundle.getString("response"));
								System.out.println("数据："+jsonObject.toString());
								ObjectUtil.writeLog(jsonObject.toString());
									// optString returns an empty string for a missing code, so a
									// response without one takes the else branch and toasts desc.
									if (ObjectUtil.isNotEmpty(jsonObject) && jsonObject.optString("code").equals("0")) {
										JSONObject jsonObjects = jsonObject
												.getJSONObject("data");
										// A missing data object or content field throws
										// JSONException, which is only printed, so the text stays
										// as it was and no toast appears.
										String mcontent = jsonObjects.getString("content");
										if (ObjectUtil.isNotEmpty(mcontent)) {
											txtrecommend.setVisibility(View.VISIBLE);
											// Html.fromHtml turns the server's markup into styled
											// text; the view is made visible only when content is
											// non-empty.
											txtrecommend.setText(Html.fromHtml(mcontent));
										}
									} else {
										String desc = jsonObject.optString("desc");
										Toast.makeText(getApplicationContext(), desc, Toast.LENGTH_LONG).show();
										ObjectUtil.writeLog("responseDataJsonObject", "响应信息转换为json对象失败,或响应数据为空");
									}
							} catch (JSONException e) {
								e.printStackTrace();
							}
						}
					}
					break;

				default:
					break;
				}
				return false;
			}
		});
	}

	private void initView() {
		txtrecommend=(TextView) findViewById(R.id.txtrecommend);
		
	}
	
	private void defaultRequest(String title) {
		showLoadingDialog();
		 Map<String, String> requestmap=new LinkedHashMap<String, String>();
		 requestmap.put("title", title);
		 ThreedRequest threedRequest=new ThreedRequest(handler, 0, requestmap, 
				  "agency/agreement/selectAgreementByTitle");
		 ObjectUtil.startThreed(threedRequest);
	}

}
