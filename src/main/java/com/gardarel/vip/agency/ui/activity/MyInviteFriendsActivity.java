/*
 * Lists the current user's team friends in a paged drop-down list and lets the user delete one.
 * Paged requests run on a worker thread and post their JSON back to handler as what 0; deletes
 * post back as what 1. The fields page and mCurRefresh record which page is being loaded and
 * whether it is the first load, a pull-down refresh or a bottom load, so the handler can show the
 * rows or undo the page step on failure. A successful delete reloads the list from page 1.
 */
package com.gardarel.vip.agency.ui.activity;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;
import android.widget.Toast;

import com.gardarel.vip.agency.R;
import com.gardarel.vip.agency.adapter.InviteFriendsAdapter;
import com.gardarel.vip.agency.app.App;
import com.gardarel.vip.agency.model.FriendDetail;
import com.gardarel.vip.agency.model.MyFriendsCountList;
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
 * 类功能描述:我的好友
 */
public class MyInviteFriendsActivity extends BaseActivity implements
		View.OnClickListener, AdapterView.OnItemClickListener {

	private  DropDownListView listInviteFriends = null;
	private InviteFriendsAdapter inviteFriendsAdapter = null;
	private ArrayList<String> arrayInviteFriends = new ArrayList<String>();
	private List<FriendDetail> mList = new ArrayList<FriendDetail>();
	/**
	 * 1-based page number sent with each list request; reset to 1 on pull-down and after a delete,
	 * raised by one on each bottom load.
	 */
	private int page=1;
	/**
	 * Load mode passed to showListView: "3" for the first load, "1" for a pull-down refresh, "2"
	 * for loading the next page.
	 */
	private String mCurRefresh;
	/**
	 * Total friend count reported by the server, also shown in the title, e.g. 我的团友(12) for a
	 * total of 12.
	 */
	private int totalNum = 0;
	private List<FriendDetail> friendDetail;
	private Dialog dialog;
	/**
	 * Id of the friend chosen for deletion; taken from the clicked view's tag and compared with
	 * the loaded rows after a successful delete.
	 */
	private String usderId;
	/**
	 * Static counter of deletions the server answered with code 0, raised once per such answer.
	 */
	public static int dele_friend_num = 0;
	DisplayMetrics metric;
	List<MyFriendsCountList> myFriendsCountList;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.my_invite_friends_layout);
		// Display metrics are read before initView because the adapter is built from them.
		metric = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(metric);
		initView();
		setCustomerTitle(true, false, "我的团友", "");
		// The handler must exist before the first request, since the request thread reports back
		// through it.
		initHandler();
		bindEvent();
		mCurRefresh="3";
		showLoadingDialog();
		deafultRequest();
	
	}
	
	private void bindEvent() {
		listInviteFriends.setOnDropDownListener(new DropDownListView.OnDropDownListener() {
			@Override
			public void onDropDown() {
				page=1;
				mCurRefresh="1";
				deafultRequest();
			}
		});
		
		listInviteFriends.setOnBottomListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Advances to the next page; if that request fails, the handler steps page back so
				// the next bottom load asks for the same page again.
				page++;
				mCurRefresh="2";
				deafultRequest();
			}
		});
	}
	/**
	 * 获取已加入我的团体的的好友
	 */
	private void deafultRequest() {
		Map<String,String> parm = new LinkedHashMap<String,String>();
		parm.put("userId",String.valueOf(App.userInfo.getUserid()));
		parm.put("page",page+"");
		parm.put("pageSize", String.valueOf(IConstant.PAGE_ZIZE));
		// Runs the request on a worker thread; its result comes back to handler as what 0.
		ObjectUtil.startThreed(new ThreedRequest(handler,0,parm,"agency/agentInfo/selectMyFriends"));
	}

	private TextView txtTitle;
	private void initHandler() {
		handler = new Handler(new Handler.Callback() {

			@Override
			public boolean handleMessage(Message msg) {
				switch (msg.what) {
				case 0:
					closeLoadingDialog();
					JSONObject jsonData = Tools.responseDataJsonObject(msg,
							MyInviteFriendsActivity.this);
					// Cleared first so an empty or failed response never passes the previous
					// page's rows on.
					friendDetail = null;
					if (ObjectUtil.isNotEmpty(jsonData)) {
						totalNum = jsonData.optInt("total");
						setCustomerTitle(true, false, "我的团友("+totalNum+")", "");
						String cusList =JsonTools.getString(jsonData.toString(), "rows", "");
						friendDetail = (ArrayList<FriendDetail>) JsonTools.getListObject(cusList,FriendDetail.class);
						// Passes the mode, the adapter, the accumulated mList, the page just
						// parsed and the total to the list view for display.
						listInviteFriends.showListView(mCurRefresh,inviteFriendsAdapter, mList, friendDetail,totalNum);
						// Registers this activity with the adapter so clicks inside rows reach
						// onClick.
						inviteFriendsAdapter.setOnClinkLinsterner(MyInviteFriendsActivity.this);
					} else {
						// Ends both the pull-down and the bottom loading states, since the failed
						// request may have come from either.
						listInviteFriends.onDropDownComplete();
						listInviteFriends.onBottomComplete();
						if ("2".equals(mCurRefresh)) {
							// Undoes the increment made for this bottom load, e.g. a failed
							// request for page 3 leaves page at 2.
							page--;
						}
					}
					break;
				case 1:
					closeLoadingDialog();
					JSONObject jsonDataDele = Tools.responseOriginalJsonObject(msg,
							MyInviteFriendsActivity.this);
					if (ObjectUtil.isNotEmpty(jsonDataDele)
							&& ObjectUtil.isNotEmpty(jsonDataDele.optString("code").equals("0") ? true : false)) {
						dele_friend_num++;
						Toast.makeText(MyInviteFriendsActivity.this.getApplicationContext(), "删除成功", Toast.LENGTH_SHORT).show();
						// Searches the loaded rows from the end for the deleted id; if it is
						// found, the whole list is reloaded from page 1 instead of removing that
						// row locally.
						for(int i=mList.size()-1;i>=0;i--){
							if(mList.get(i).getUserId().equals(usderId)){
								page=1;
								mCurRefresh="1";
								deafultRequest();
								// Returns at once because the reload has already been started and
								// the rest of the loop is not needed.
								return false;
							}
						}
					} else {
						Toast.makeText(MyInviteFriendsActivity.this.getApplicationContext(), "失败", Toast.LENGTH_SHORT).show();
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
		listInviteFriends = (DropDownListView) this.findViewById(R.id.listInviteFriends);
		listInviteFriends.setDropDownStyle(true);
		listInviteFriends.setOnBottomStyle(true);
		listInviteFriends.setAutoLoadOnBottom(true);
		listInviteFriends.setShowFooterWhenNoMore(true);
		listInviteFriends.setOnItemClickListener(this);
		inviteFriendsAdapter = new InviteFriendsAdapter(MyInviteFriendsActivity.this,metric);
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.txtCustomerTime:
			// The row's tag carries the friend's user id; it is kept in a field so the dialog
			// callback and the later delete response can use it.
			usderId = (String) view.getTag();
		     Tools.alertDialog("确认删除?", null, null,
                     new DialogInterface.OnClickListener() {
                         @Override
                         public void onClick(DialogInterface dialog, int which) {
                                 // Only the positive button sends the delete; any button dismisses
                                 // the dialog.
                                 if (which == DialogInterface.BUTTON_POSITIVE) {
                                	 DeletedeafultRequest(usderId);
                                 }
                                 dialog.dismiss();
                         }
                 }, MyInviteFriendsActivity.this);
			break;
		default:
			break;
		}
	}
	
	//删除好友
	private void DeletedeafultRequest(String usderId) {
		showLoadingDialog();
		Map<String,String> parm = new LinkedHashMap<String,String>();
		// The current user's id goes as userSessionId and the friend's id as userId; the response
		// arrives at the handler as what 1.
		parm.put("userSessionId",String.valueOf(App.userInfo.getUserid()));
		parm.put("userId",usderId);
		ObjectUtil.startThreed(new ThreedRequest(handler,1,parm,"agency/agentInfo/deleteMyFriend"));
		
	}
	

	@Override
	public void onItemClick(AdapterView<?> arg0, View view, int arg2, long arg3) {
		// Row views carry the friend's id under the R.id.linearFriend tag key; the detail screen
		// receives it in the bundle as frienduserid.
		String frienduserid = (String) view.getTag(R.id.linearFriend);
		Bundle bundle = new Bundle();
		bundle.putString("frienduserid", frienduserid);
		Tools.changeActivity(this, InviteFriendDetailActvity.class, bundle);
	}
}
