/*
 * Builds the about page: the version line comes from the installed package, and a server reply
 * fills the name, the description, an optional hotline, an optional web link and an optional QR
 * image. onCreate sets up the views and click listeners, installs the handler, then posts the
 * request, whose reply arrives as message 0. The phone and link clicks read telephoneStr and url,
 * which only that reply sets.
 */
package com.gardarel.vip.agency.ui.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.gardarel.vip.agency.R;
import com.gardarel.vip.agency.app.App;
import com.gardarel.vip.agency.model.AboutVo;
import com.gardarel.vip.agency.util.IConstant;
import com.gardarel.vip.agency.util.JsonTools;
import com.gardarel.vip.agency.util.ObjectUtil;
import com.gardarel.vip.agency.util.ThreedRequest;
import com.gardarel.vip.agency.util.Tools;

import java.util.LinkedHashMap;
import java.util.Map;

import org.json.JSONObject;

public class MyAboutActivity extends BaseActivity {
	private ImageView imgAboutLogo,imgAboutQrcode;
    private TextView txtAboutTitle,txtAboutVersion,txtAboutDesc,txtHelpPhone,txtAboutUrl;
    public String telephoneStr; 
    private String url;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.my_about_layout);
	    setCustomerTitle(true, false,  this.getResources().getString(R.string.about_we), right);
    	
        initView();
        bindEvent();
        initHandler();
        defaultRequest();
    }
    private void initHandler() {
        // handler is not declared in this class, so it is the inherited field that defaultRequest
        // passes to the request.
        handler = new Handler(new Handler.Callback() {

            @Override
            public boolean handleMessage(Message msg) {
                switch (msg.what) {
                    case 0:
                    	closeLoadingDialog();
                        // A null result skips every update without a toast; a result that parses
                        // to an empty object shows the no-data toast instead.
                        JSONObject jsonData = Tools.responseDataJsonObject(msg, getApplicationContext());
                        if (ObjectUtil.isNotEmpty(jsonData)) {
                        	AboutVo about = JsonTools.getObject(jsonData.toString(),AboutVo.class);
                        	if(ObjectUtil.isNotEmpty(about)){
                        		txtAboutTitle.setText(about.getName());
                        		txtAboutDesc.setText(about.getDescribe());
                        		Log.e("服务热线", "服务热线===》"+about.getHotLine());
                        		if(ObjectUtil.isNotEmpty(about.getHotLine())){
                        			telephoneStr = about.getHotLine();
                        			txtHelpPhone.setVisibility(View.VISIBLE);
                        			txtHelpPhone.setText("服务热线："+about.getHotLine());
                        		}else{
                        			txtHelpPhone.setVisibility(View.GONE);
                        		}
                        		// url is stored even when empty; the link click then falls back to
                        		// a fixed site address.
                        		url = about.getUrl();
                        		if(ObjectUtil.isNotEmpty(url)){
                        			txtAboutUrl.setVisibility(View.VISIBLE);
                        			txtAboutUrl.setText(url);
                        		}
                        		String qrcode = about.getSegment1();
                        		if(ObjectUtil.isNotEmpty(qrcode)){
                        			// The QR image address is passed to the app-wide image loader,
                        			// which places the result in imgAboutQrcode.
                        			App.mImageWorker.loadBitmap(about.getSegment1(), null, imgAboutQrcode);
                        		}
                        	}else{
                        		Tools.openToastShort(getApplicationContext(), R.string.no_data);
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
    
    private void defaultRequest(){
    	// The loading dialog opened here is closed when the handler receives message 0.
    	showLoadingDialog();
    	Map<String, String> map = new LinkedHashMap<String, String>();
    	map.put("appName", IConstant.appName);
    	ObjectUtil.startThreed(new ThreedRequest(handler,  0, map,"agency/appAboutUsVo/selectAppAboutUsVoList"));
    } 
    
    private void initView(){
		imgAboutLogo = (ImageView)findViewById(R.id.imgAboutLogo);
		imgAboutQrcode = (ImageView)findViewById(R.id.imgAboutQrcode);
    	txtAboutTitle = (TextView)findViewById(R.id.txtAboutTitle);
    	txtAboutVersion = (TextView)findViewById(R.id.txtAboutVersion);
    	txtAboutDesc = (TextView)findViewById(R.id.txtAboutDesc);
    	txtHelpPhone = (TextView) findViewById(R.id.help_phone);
    	txtAboutUrl = (TextView) findViewById(R.id.txtAboutUrl);
    	// Filled locally from the package version, so it shows even when the request fails.
    	txtAboutVersion.setText("当前版本号：V"+Tools.getAppVersionName(getApplicationContext()));
   	}
    private void bindEvent() {
    	txtAboutUrl.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				try {
					Intent intent = new Intent();
	                // If no app can open the link, startActivity throws, and the catch only prints
	                // the exception.
	                intent.setAction("android.intent.action.VIEW");
	                Uri content_url;
	                if(ObjectUtil.isNotEmpty(url)){
	                	content_url = Uri.parse(url);
	                }else{
	                	content_url = Uri.parse("http://www.company.example/");
	                }
	                
	                intent.setData(content_url);
	                startActivity(intent);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
    	txtHelpPhone.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				try {
					// ACTION_DIAL opens the dialer with the number filled in without placing the
					// call; telephoneStr is set only when the reply has a non-empty hotline.
					Intent intent = new Intent(Intent.ACTION_DIAL);
					Uri data = Uri.parse("tel:" + telephoneStr);
					intent.setData(data);
					startActivity(intent);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
    	 }
}
