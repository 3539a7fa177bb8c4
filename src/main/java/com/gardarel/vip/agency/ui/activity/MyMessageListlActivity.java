package com.gardarel.vip.agency.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Toast;

import com.gardarel.vip.agency.R;
import com.gardarel.vip.agency.adapter.MyMessageListAdapter;
import com.gardarel.vip.agency.app.App;
import com.gardarel.vip.agency.model.MessageVo;
import com.gardarel.vip.agency.util.IConstant;
import com.gardarel.vip.agency.util.JsonTools;
import com.gardarel.vip.agency.util.ObjectUtil;
import com.gardarel.vip.agency.util.ThreedRequest;
import com.gardarel.vip.agency.util.Tools;
import com.gardarel.vip.agency.widget.DropDownListView;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * 消息列表
 */
public class MyMessageListlActivity extends BaseActivity implements AdapterView.OnItemClickListener,
RadioGroup.OnCheckedChangeListener{
	private MyMessageListAdapter adapter;
	private DropDownListView lsvMessage;
	private int page=1;
	private List<MessageVo> mList = new ArrayList<MessageVo>();
	private int total;
	private RadioGroup radiogroup;
	private RadioButton radioUnread;
	private ImageButton rightButton;
	private ListView lv_message;
	private PopupWindow pwMessageType;
	private ArrayList<String> pwMessageLists = new ArrayList<String>();
	/**
	 * 0 is the unread tab and 1 the read tab. It is sent as messageStatus.
	 */
	private int currTab = 0;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.my_message_list_layout);
		initView();
		initHandler();
		bindEvent();
		Bundle bundle = getIntent().getExtras();
		// Without extras neither the title nor the first load is set up.
		if(ObjectUtil.isNotEmpty(bundle)){
			setCustomerTitle(true, false, getString(R.string.my_message_title),"");
			mCurRefresh="3";
			defaultRequest();
		}
	}
	private void initHandler() {
		handler = new Handler(new Handler.Callback() {
			@Override
			public boolean handleMessage(Message msg) {
				String jsonStr ;
				switch (msg.what) {
				case 0:
					JSONObject object = Tools.responseDataJsonObject(msg, MyMessageListlActivity.this);
					/**接到数据前清空上一次拉取*/
					if(ObjectUtil.isNotEmpty(list)){
						list.clear();
					}
					if(ObjectUtil.isNotEmpty(object)){
						total = object.optInt("total");
						int tatal_read =  object.optInt("total");
						jsonStr = JsonTools.getString(object, "rows","");
						list = JsonTools.getListObject(jsonStr, MessageVo.class);
						// The unread label is refreshed only on the unread tab, so it keeps the
						// last unread total while read messages are shown.
						if(currTab==0){
							radioUnread.setText("未读消息("+total+")");
						}
						showList(list);
					}else{
						lsvMessage.onDropDownComplete();
						lsvMessage.onBottomComplete();
						if(mCurRefresh.equals("2")){
							page--;
						}
					}
					break;
				/**消息标为已读**/
				case 1:
					JSONObject jsonString = Tools.responseOriginalJsonObject(msg,MyMessageListlActivity.this);
					if(ObjectUtil.isNotEmpty(jsonString)){
						if(ObjectUtil.isNotEmpty(jsonString) && jsonString.optString("code").equals("0")){
						  // After marking all read, this returns to the unread list from page 1.
						  // The label shows 0 before the reload arrives.
						  currTab = 0;
						  page=1;
						  radioUnread.setText("未读消息(0)");
						  mCurRefresh="1";
						  defaultRequest();
					      Toast.makeText(MyMessageListlActivity.this.getApplicationContext(), "设置成功", Toast.LENGTH_LONG).show();
						}else{
						  Toast.makeText(MyMessageListlActivity.this.getApplicationContext(), "设置失败", Toast.LENGTH_LONG).show();
						}
				   }else{
					   Toast.makeText(MyMessageListlActivity.this.getApplicationContext(), "设置失败", Toast.LENGTH_LONG).show();
				   }
					break;
				}
				// Runs for every response, whichever mode started the request.
				closeLoadingDialog();
				return false;
			}
		});
	}
	private String mCurRefresh;
	private void initView()  {
		lsvMessage = (DropDownListView) findViewById(R.id.lsvMessage);
		lsvMessage.setDropDownStyle(true);
		lsvMessage.setOnBottomStyle(true);
		lsvMessage.setAutoLoadOnBottom(true);
		adapter = new MyMessageListAdapter(this);
		radiogroup = (RadioGroup) findViewById(R.id.radiogroup);
		radioUnread = (RadioButton) findViewById(R.id.radio_unread);
		rightButton = (ImageButton) findViewById(R.id.btnCustomerRight);
		rightButton.setImageResource(R.drawable.holo_ic_action_more_whitle);
		pwMessageLists.add("消息设置");
		pwMessageLists.add("全部标为已读");
	}
	
	private void bindEvent(){
		radiogroup.setOnCheckedChangeListener(this);
		//条目点击事件
		lsvMessage.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {
				
				bundle = new Bundle();
				// Positions are offset by one: position 1 maps to mList[0].
				MessageVo msg = (MessageVo) mList.get(arg2-1);
				bundle.putString("id", msg.getId());
				// Request code 1000. onActivityResult reloads without checking it.
				Tools.changeActivityForResult(MyMessageListlActivity.this, MyMessageDetailActivity.class, bundle, 1000);
              }
		});
		//下拉刷新
		lsvMessage.setOnDropDownListener(new DropDownListView.OnDropDownListener(){
			@Override
			public void onDropDown() {
				page=1;
				mCurRefresh="1";
				defaultRequest();
			}
		});
		/**获取更多数据*/
		lsvMessage.setOnBottomListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						page++;
						mCurRefresh="2";
						defaultRequest();
					}
				});
		rightButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				showPopupWindow(arg0);
			}
		});
	}
	/**
	 * 获取消息列表数据
	 */
	private void defaultRequest(){
		// params is reused across calls, so each put replaces the previous value for that key.
		if(!ObjectUtil.isNotEmpty(params)){
			params= new LinkedHashMap<String,String>();
		}
		/**如果不是上拉和下拉刷新则弹出进度条*/
		if(mCurRefresh.equals("3")){
			showLoadingDialog();
		}
		Long userId = App.userInfo.getUserid();
		params.put("userId",String.valueOf(userId));
		// messageStatus selects the tab: 0 unread, 1 read.
		params.put("messageStatus",String.valueOf(currTab));
		params.put("page",String.valueOf(page));
		params.put("pageSize", String.valueOf(IConstant.PAGE_ZIZE));
		ObjectUtil.startThreed(new ThreedRequest(handler,0,params,"agency/message/selectMessageList"));
	}
	
	List<MessageVo> list = new ArrayList<MessageVo>();
	/**
	 * 显示消息列表
	 */
	private void showList(List<MessageVo> list){
		lsvMessage.showListView(mCurRefresh, adapter, mList, list, total);
	}

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		/**切换选项卡是以下啦刷新的方式加载*/
		mCurRefresh="1";
		// Both tabs restart at page 1. currTab must be set before defaultRequest reads it.
		switch (checkedId) {
		/**未读消息*/
		case R.id.radio_unread:
			page=1;
			currTab = 0;
			defaultRequest();
			break;
		/**已读消息*/
		case R.id.radio_read:
			currTab = 1;
			page=1;
			defaultRequest();
			break;
		default:
			break;
		}
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
		// Any returning result resets paging, but only the unread tab is reloaded. The read tab
		// keeps its rows.
		mCurRefresh="1";
		page=1;
		if(currTab==0)defaultRequest();
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
			setResult(2000);
			finish();
		}
		return false;
	}
	
	private void showPopupWindow(View parent){
		// The popup is built once and reused. Its width is a quarter of the display height, e.g.
		// 1920 px high gives 480 px.
		if (pwMessageType == null) {
			LayoutInflater layoutInflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			ArrayAdapter<String> popupAdapter = new ArrayAdapter<String>(this, R.layout.popupwindow_gender_item, pwMessageLists);
			View view = layoutInflater.inflate(R.layout.popup_window_dropdown, null);
			lv_message = (ListView) view.findViewById(R.id.lvgender);
			lv_message.setAdapter(popupAdapter);
			pwMessageType = new PopupWindow(view, this.getWindowManager().getDefaultDisplay().getHeight()/4, ViewGroup.LayoutParams.WRAP_CONTENT);
		}
		// Popup item clicks go to this activity's onItemClick. Message rows use their own
		// listener.
		lv_message.setOnItemClickListener(this);
		pwMessageType.setFocusable(true);
		pwMessageType.setOutsideTouchable(true);
		pwMessageType.setBackgroundDrawable(new BitmapDrawable());
		pwMessageType.showAsDropDown(parent, Tools.dip2px(this, -3),Tools.dip2px(this, 0));
}
	@Override
	public void onItemClick(AdapterView<?> arg0, View arg1, int position,
			long arg3) {
		// The index follows the order added in initView: 0 opens settings, any other marks all
		// messages read.
		if(position==0){
			//消息设置
			Tools.changeActivity(this, MoreActivity.class, null);
		}else{
			//全部标为已读
			Map<String,String> params = new LinkedHashMap<String,String>();
			params.put("userId",String.valueOf(Long.valueOf(App.userInfo.getUserid())));
			// The result comes back on the handler as what 1.
			ObjectUtil.startThreed(new ThreedRequest(handler,1,params,"agency/message/toMessageSubscribe"));
		}
		pwMessageType.dismiss();
	}
}
