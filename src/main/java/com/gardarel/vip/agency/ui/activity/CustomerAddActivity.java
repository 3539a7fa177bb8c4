/*
 * Lets an agent add a new customer, or add intended projects for an existing one, and pick a sales
 * adviser for each project. Project rows live in mList, shown by intentHouseAdapter. Whenever
 * projects are added, getCounselorList asks the server for advisers, and handler case 0 stores
 * them in map and picks one at random per project. The user can swap an adviser through
 * showAlertDialog or delete a row. Saving checks the form, joins the rows into one "@"/"VII"
 * string and posts it; handler case 1 then shows the result dialog.
 */
package com.gardarel.vip.agency.ui.activity;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.ContactsContract;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.URLSpan;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.gardarel.vip.agency.R;
import com.gardarel.vip.agency.adapter.CounselorDialogAdapter;
import com.gardarel.vip.agency.adapter.IntentHouseAdapter;
import com.gardarel.vip.agency.app.App;
import com.gardarel.vip.agency.model.CounselorVo;
import com.gardarel.vip.agency.model.CustomerVo;
import com.gardarel.vip.agency.model.FilingProjectVo;
import com.gardarel.vip.agency.util.JsonTools;
import com.gardarel.vip.agency.util.ObjectUtil;
import com.gardarel.vip.agency.util.ThreedRequest;
import com.gardarel.vip.agency.util.Tools;
import com.gardarel.vip.agency.util.VerifyUtil;
import com.gardarel.vip.agency.widget.DropDownListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Random;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CustomerAddActivity extends BaseActivity implements View.OnClickListener{

	private Resources res;
	private DropDownListView listIntentHouse = null;
	private IntentHouseAdapter intentHouseAdapter = null;
	/**
	 * Intended-project rows in display order. Each row carries the adviser picked for it, and both
	 * the save payload and getProjectIds are built from this list.
	 */
	private ArrayList<FilingProjectVo> mList = new ArrayList<FilingProjectVo>();
	/**
	 * Advisers offered in the open change dialog, looked up from map for the project at selectN;
	 * counselorListener indexes it by the tapped position.
	 */
	private ArrayList<CounselorVo> counselorObjArray = null;
	/**
	 * Index in mList of the row whose adviser is being changed, set before showAlertDialog opens.
	 */
	private int selectN = 0;
	private AlertDialog dialog;
	private AlertDialog dialogC;
	/**
	 * Adviser lists from the server keyed by project id. Entries stay until their row is deleted,
	 * so later responses add to it rather than replace it.
	 */
	private Map<Long, ArrayList<CounselorVo>> map = new HashMap<Long, ArrayList<CounselorVo>>();
	private Button btnCAddHouse = null;
	private Button btnCAddContact = null;
	private Button btnCustomerSave = null;
	private EditText edtCAddName = null;
	private EditText edtCAddMobile = null;
	private EditText edtCAddRemark = null;
	private CustomerVo customerVo = null;
	private Long projectId = null;
	private String projectName = null;
	private boolean isFromCusDetail = false;
	/**
	 * Project ids passed in when opened from customer detail, already joined with "VII";
	 * getProjectIds appends them to every id list it builds.
	 */
	private String formCustomerIntentFilingIds = "";
	private CheckBox txtRecommend;
	/**
	 * Writes the tapped adviser onto the row at selectN. The row is removed and put back at the
	 * same index, and the list is then re-set on the adapter so the row redraws.
	 */
	AdapterView.OnItemClickListener counselorListener = new AdapterView.OnItemClickListener() {
		
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			dialog.dismiss();
			FilingProjectVo fpv = mList.get(selectN);
			mList.remove(fpv);
			fpv.setCounselor(counselorObjArray.get(position));
			mList.add(selectN,fpv);
			intentHouseAdapter.setList(mList);
		}
	};
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.customer_add_layout);
		res = getResources();
		setCustomerTitle(true, true, res.getString(R.string.customer_add), null);
		initView();
		bindEvent();
		initHandler();
		// Every extra is optional. A passed customer locks the mobile field and greys the contact
		// button, so the number can't change, and saving then adds projects to that customer
		// instead of creating one.
		Bundle b = getIntent().getExtras();
		if (ObjectUtil.isNotEmpty(b)) {
			customerVo = (CustomerVo)b.getSerializable("customer");
			if (ObjectUtil.isNotEmpty(customerVo)) {
				edtCAddName.setText(customerVo.customerName);
				edtCAddMobile.setText(customerVo.customerMobile);
				edtCAddRemark.setText(customerVo.getRemark());
				edtCAddMobile.setFocusable(false);
				btnCAddContact.setBackgroundResource(R.drawable.btn_gray_round);
			}
			// A single project handed over by the caller becomes the first row, and its advisers
			// are fetched at once.
			projectId = b.getLong("projectId");
			projectName = b.getString("projectName");
			Log.e("推荐楼盘页面过来", "推荐楼盘页面过来projectId====>"+projectId);
			Log.e("推荐楼盘页面过来", "推荐楼盘页面过来projectName====>"+projectName);
			if (ObjectUtil.isNotEmpty(projectId) && ObjectUtil.isNotEmpty(projectName)) {
				mList.add(new FilingProjectVo(projectId, projectName));
				intentHouseAdapter.setList(mList);
				Tools.setListViewHeightBasedOnChildren(listIntentHouse);
				getCounselorList();
			}
			isFromCusDetail = b.getBoolean("fromCusDetail");
			// From customer detail, the existing rows are appended and advisers are fetched again.
			// If a single project was also passed, two adviser requests are made.
			if (isFromCusDetail) {
				formCustomerIntentFilingIds = b.getString("projectIds");
				@SuppressWarnings("unchecked")
				ArrayList<FilingProjectVo> arrayFilling = (ArrayList<FilingProjectVo>) b.getSerializable("fillingList");
				if (ObjectUtil.isNotEmpty(arrayFilling)) {
					mList.addAll(arrayFilling);
					intentHouseAdapter.setList(mList);
					Tools.setListViewHeightBasedOnChildren(listIntentHouse);
					getCounselorList();
				}
			}
		}
	}
	
	private void initHandler() {
		// Replies from background requests: what 0 is the adviser lookup started by
		// getCounselorList, and what 1 is the save started from onClick.
		handler = new Handler(new Handler.Callback() {
			
			@SuppressWarnings("unchecked")
			@Override
			public boolean handleMessage(Message msg) {
				switch (msg.what) {
				case 0:
					closeLoadingDialog();
					try {
						JSONObject jsonObject = Tools.responseDataJsonObject(msg,getApplicationContext());
						JSONObject jsonMap = jsonObject.getJSONObject("map");
						// A project with no key in "map" is skipped and gets no adviser. The
						// remaining projects are still handled.
						for (FilingProjectVo fpv :mList) {
							// The reply's "map" object is keyed by the project id as a string, so
							// the id is converted before lookup.
							JSONArray counselorJson = jsonMap.optJSONArray(String.valueOf(fpv.getProjectId()));
							if (counselorJson == null) {
								continue;
							}
							ArrayList<CounselorVo> acv = (ArrayList<CounselorVo>) JsonTools.getListObject(counselorJson.toString(),CounselorVo.class);
							if (ObjectUtil.isNotEmpty(acv)) {
								map.put(fpv.getProjectId(), acv);
							}
						}
						// Every entry in map is handled, including those kept from earlier
						// replies. Each reply therefore draws a fresh random adviser for every
						// project still listed, replacing earlier picks.
						if (ObjectUtil.isNotEmpty(map)) {
							Random random=new Random();
							for (Map.Entry<Long, ArrayList<CounselorVo>> entry : map.entrySet()) {
								//获取到当前的key值
								Long key=entry.getKey();
								//获取到当前key值对应的value值
								ArrayList<CounselorVo> value=entry.getValue();
								
								if (value.size() == 0) {
									continue;
								}
								
								// Finds the first row for this project, gives it a random adviser
								// from the list and moves it to the end of mList. A one-entry list
								// is flagged through setIsOneOrNoCounselor. Breaking right after
								// the remove and add keeps the for-each loop from running on after
								// the list changed.
								for (FilingProjectVo fpv : mList) {
									if (fpv.getProjectId() == key) {
										mList.remove(fpv);
										int n = random.nextInt(value.size());
										fpv.setCounselor(value.get(n));
										if (value.size() == 1) {
											fpv.setIsOneOrNoCounselor(true);
										}
										mList.add(fpv);
										break;
									}
								}
							}
							intentHouseAdapter.setList(mList);
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
					break;
				case 1:
					closeLoadingDialog();
					if (ObjectUtil.isNotEmpty(msg)) {
						Bundle bundle = msg.getData();
						if (ObjectUtil.isNotEmpty(bundle) && ObjectUtil.isNotEmpty(bundle.getString("response"))) {
							JSONObject jsonObject;
							try {
								jsonObject = new JSONObject(bundle.getString("response"));
								ObjectUtil.writeLog(jsonObject.toString());
								if (ObjectUtil.isNotEmpty(jsonObject)) {
									String code = jsonObject.optString("code");
									// Code "0" means the server accepted the save, and the dialog
									// asks whether to add another customer. Any other code shows
									// the server's "desc" text.
									if ("0".equals(code)) {
										alertDialog("提示", mContext.getResources().getString(R.string.customer_add_go), true);
									} else {
										Tools.openToastLong(getApplicationContext(), jsonObject.optString("desc"));
									}
								} else {
									Tools.openToastShort(getApplicationContext(),jsonObject.optString("desc"));
								}
							} catch (JSONException e) {
								Tools.openToastShort(CustomerAddActivity.this, "网络连接失败，请检查网络设置");
								ObjectUtil.writeLog("responseDataJsonObject", "响应信息转换为json对象失败");
							}
						} else {
							Tools.openToastShort(CustomerAddActivity.this, "网络连接失败，请检查网络设置");
							ObjectUtil.writeLog("responseDataJsonObject", "响应bundle对象中找不到reponse信息");
						}
					} else {
						ObjectUtil.writeLog("responseDataJsonObject", "msg对象为空");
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
		btnCAddHouse.setOnClickListener(this);
		btnCAddContact.setOnClickListener(this);
		btnCustomerSave.setOnClickListener(this);
		edtCAddMobile.setOnClickListener(this);
		txtRecommend.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.drawable.bg_check_tuijian),null,null,null);
		txtRecommend.setCompoundDrawablePadding(Tools.dip2px(this, 5));
		// 推荐列表回调事件
		intentHouseAdapter.setOnCustomerChangeClickListener(new IntentHouseAdapter.OnCustomerChangeClickListener() {
			Long projectId = null;
			@Override
			public void onClick(int action, int position) {
				switch (action) {
				// 更改顾问
				case IntentHouseAdapter.COUNSELOR_CHANGE:
					selectN = position;
					projectId = mList.get(position).getProjectId();
					// Opens the dialog with this project's advisers from map, which are null if no
					// adviser reply has covered the project yet.
					counselorObjArray = map.get(projectId);
					showAlertDialog("更改顾问",counselorObjArray);
					break;
				// 删除楼盘
				case IntentHouseAdapter.COUNSELOR_DELETE:
					projectId = mList.get(position).getProjectId();
					// Drops the project's advisers as well, so later adviser replies don't re-pick
					// for it.
					map.remove(projectId);
					mList.remove(position);
					intentHouseAdapter.setList(mList);
					Tools.setListViewHeightBasedOnChildren(listIntentHouse);
					break;
				default:
					break;
				}
			}
		});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btnCAddHouse:
			// Opens the project picker with request code 2001, passing the ids already chosen and
			// how many there are. The result is appended to mList in onActivityResult. This bundle
			// field is also what alertDialog passes when it reopens this screen.
			bundle = new Bundle();
			bundle.putString("filing_city", App.cityName);
			bundle.putString("cityCode", App.cityId);
			bundle.putString("projectIds", getProjectIds());
			bundle.putInt("intent_filing_num", mList.size());
			Tools.changeActivityForResult(this, FilingHouseActivity.class, bundle, 2001);
			break;
		case R.id.btnCAddContact:
			if (ObjectUtil.isNotEmpty(customerVo)) {
				Tools.openToastLong(getApplicationContext(), "客户手机号不能修改!");
				return;
			} else {
				// Opens the system contact picker. The reply arrives in onActivityResult as
				// request code 0.
				Intent intent = new Intent(Intent.ACTION_PICK);
				intent.setType("vnd.android.cursor.dir/contact");
				startActivityForResult(intent, 0);
			}
			break;
		case R.id.btnCustomerSave:
			String cName = edtCAddName.getText().toString();
			String cMobile = edtCAddMobile.getText().toString();
			String description = edtCAddRemark.getText().toString();
			// Checks run in this order and stop at the first failure: name, mobile, phone format,
			// then at least one project row.
			if (!ObjectUtil.isNotEmpty(cName)) {
				Tools.openToastLong(getApplicationContext(), "姓名不能为空!");
				return;
			} else if (!ObjectUtil.isNotEmpty(cMobile)) {
				Tools.openToastLong(getApplicationContext(), "手机号码不能为空!");
				return;
			} else if (!VerifyUtil.checkPhone(cMobile)) {
				Tools.openToastLong(getApplicationContext(), "手机号码格式不正确!");
				return;
			} else if (!ObjectUtil.isNotEmpty(mList)) {
				Tools.openToastLong(getApplicationContext(), "意向楼盘不能为空!");
				return;
			}
			// Each row becomes "projectId@saleItemId@adviserName@projectName" plus "VII", and an
			// empty part stays as an empty field. For example, rows (12, item 5, adviser "X", "A")
			// and (34, no adviser, "B") give "12@5@X@AVII34@@@BVII".
			StringBuilder projectAndTakeTheWay = new StringBuilder();
			if (ObjectUtil.isNotEmpty(mList)) {
				for (FilingProjectVo fpv :mList) {
					CounselorVo cv = fpv.getCounselor();
					if (ObjectUtil.isNotEmpty(fpv.getProjectId())) {
						projectAndTakeTheWay.append(fpv.getProjectId()+"@");
					} else {
						projectAndTakeTheWay.append("@");
					}
					if (ObjectUtil.isNotEmpty(cv) && ObjectUtil.isNotEmpty(cv.getProjectSaleItemId())) {
						projectAndTakeTheWay.append(cv.getProjectSaleItemId()+"@");
					} else {
						projectAndTakeTheWay.append("@");
					}
					if (ObjectUtil.isNotEmpty(cv) && ObjectUtil.isNotEmpty(cv.getPersonName())) {
						projectAndTakeTheWay.append(cv.getPersonName()+"@");
					} else {
						projectAndTakeTheWay.append("@");
					}
					if (ObjectUtil.isNotEmpty(fpv.getProjectName())) {
						projectAndTakeTheWay.append(fpv.getProjectName());
					} else {
						projectAndTakeTheWay.append("");
					}
					projectAndTakeTheWay.append("VII");
				}
			}
			
			// The rules checkbox is checked only after the payload is built, so an unchecked box
			// stops the save without sending anything.
			if (!txtRecommend.isChecked()) {
				Tools.openToastShort(this, "请先阅读并同意推荐！");
				return;
			}
			showLoadingDialog();
			params = new LinkedHashMap<String, String>();
			params.put("createdBy", App.userInfo.getUserid()+"");
			params.put("username", App.userInfo.getUsername());
			params.put("cName", cName);
			params.put("cMobile", cMobile);
			params.put("description", description);
			String pattw = projectAndTakeTheWay.toString();
			if (ObjectUtil.isNotEmpty(pattw)) {
				// Cuts the three-character "VII" after the last row, turning the example above
				// into "12@5@X@AVII34@@@B".
				params.put("projectAndTakeTheWay", pattw.substring(0,pattw.length() - 3));
			}
			// An existing customer sends its id to insertFiling to add projects. Otherwise
			// insertProjectRecommend creates the customer. Both replies arrive as handler case 1.
			if (ObjectUtil.isNotEmpty(customerVo)) {
				// 添加意向
				params.put("customerId", String.valueOf(customerVo.getCustomerId()) );
				ObjectUtil.startThreed(new ThreedRequest(handler, 1, params, "agency/customer/insertFiling"));
			} else {
				// 添加客户
				ObjectUtil.startThreed(new ThreedRequest(handler, 1, params, "agency/customer/insertProjectRecommend"));
			}
			break;
		case R.id.edtCAddMobile:
			if (ObjectUtil.isNotEmpty(customerVo)) {
				Tools.openToastLong(getApplicationContext(), "客户手机号不能修改!");
				return;
			}
			break;
		// The close icon inside the adviser dialog is routed here by showAlertDialog.
		case R.id.imgRight:
			if (ObjectUtil.isNotEmpty(dialog)) {
				dialog.dismiss();
			}
			break;
		default:
			break;
		}
	}

	private void initView() {
		listIntentHouse = (DropDownListView) findViewById(R.id.listIntentHouse);
		btnCAddHouse = (Button) findViewById(R.id.btnCAddHouse);
		btnCAddContact = (Button) findViewById(R.id.btnCAddContact);
		btnCustomerSave = (Button) findViewById(R.id.btnCustomerSave);
		edtCAddName = (EditText) findViewById(R.id.edtCAddName);
		edtCAddMobile = (EditText) findViewById(R.id.edtCAddMobile);
		edtCAddRemark = (EditText) findViewById(R.id.edtCAddRemark);
		intentHouseAdapter = new IntentHouseAdapter(getApplicationContext());
		listIntentHouse.setAdapter(intentHouseAdapter);
		intentHouseAdapter.setList(mList);
		Tools.setListViewHeightBasedOnChildren(listIntentHouse);
		txtRecommend = (CheckBox) findViewById(R.id.txtRecommend);
		
		// A link movement method is needed for taps on the span inside the checkbox label to reach
		// ClickableSpan.onClick.
		txtRecommend.setMovementMethod(LinkMovementMethod.getInstance());
		
		String desc = "已阅读并同意<a href=\"# \" color=#ff9f30 text-decoration=none \">《推荐规则》</a>。";
		
		txtRecommend.setText(Html.fromHtml(desc));
		
		// Html.fromHtml turns the anchor into a URLSpan. A copy of the text is stripped of spans,
		// and each URLSpan's range gets a MyURLSpan instead, so a tap opens the rules screen
		// rather than the href.
		CharSequence text = txtRecommend.getText();
		Spannable sp = (Spannable) txtRecommend.getText();
		URLSpan[] urls = sp.getSpans(0, text.length(), URLSpan.class);// 获取超链接对象 
		SpannableStringBuilder style = new SpannableStringBuilder(text);
		style.clearSpans();
		// 循环将超链接对象中的 html 标签 href 里面的 url 提取出来，  
        // 添加到我们自定义的事件中去,这样就实现了点击事件  
		for (URLSpan url : urls) { 
			MyURLSpan myURLSpan = new MyURLSpan(url.getURL()); 
            style.setSpan(myURLSpan, sp.getSpanStart(url), sp.getSpanEnd(url), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE); 
        }
		txtRecommend.setText(style);
	}
	
	/**
	 * Colours the link text from R.color.cus_detail without an underline. A tap opens the rules
	 * screen whatever URL it was given.
	 */
	class MyURLSpan extends ClickableSpan {
        private String mUrl;

        MyURLSpan(String url) {
            mUrl = url;
        }
        
        @Override
        public void updateDrawState(TextPaint ds) {
            ds.setColor(getResources().getColor(R.color.cus_detail));
            ds.setUnderlineText(false);
        }

        @Override
        public void onClick(View widget) {
        	Tools.changeActivity(CustomerAddActivity.this, RecommendeDrulesActivity.class, null);
        }
    }
	
	/**
	 * Sends all current project ids, plus any ids passed from customer detail, and the reply goes
	 * to handler case 0.
	 */
	private void getCounselorList() {
		showLoadingDialog();
		params = new LinkedHashMap<String, String>();
		params.put("createdBy", App.userInfo.getUserid()+"");
		params.put("recommendProjects", getProjectIds());
		ObjectUtil.startThreed(new ThreedRequest(handler, 0, params, "agency/customer/selectSaleConsultantListByProjectIds"));
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch(requestCode){
		case 0:
			if(resultCode == RESULT_OK) {
				Uri contactData = data.getData();
	            @SuppressWarnings("deprecation")
				Cursor c = managedQuery(contactData, null, null, null, null);
	            if (c.moveToFirst()) {
	                //是否有电话号码
	                String hasPhone = c.getString(c.getColumnIndex(ContactsContract.Contacts.HAS_PHONE_NUMBER));
	                //取得联系人ID
	                String contactId = c.getString(c.getColumnIndex(ContactsContract.Contacts._ID)); 
	                if(hasPhone.equalsIgnoreCase(("1"))){  
	                    hasPhone = "true";  
	                }else{  
	                    hasPhone = "false" ;  
	                }  
	                if(Boolean.parseBoolean(hasPhone)){   
	                    // Asks for all phone rows of that contact. Each row overwrites the name
	                    // and mobile fields, so the last number returned is the one kept.
	                    Cursor phones =  getContentResolver().query( ContactsContract.CommonDataKinds.Phone.CONTENT_URI, null,   
	                    		ContactsContract.CommonDataKinds.Phone.CONTACT_ID + " = " + contactId,null, null);  
	                    //一个联系人可能有多个号码，需要遍历  
	                    while(phones.moveToNext()){  
	                        String phoneNumber = phones.getString(phones.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER)); 
	                        String phoneName = phones.getString(phones.getColumnIndex(ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME)); 
	                        //设置姓名、电话号码  
	                        edtCAddName.setText(phoneName);
	                        // Removes every space and every "+86", so "+86 123 4567" becomes
	                        // "1234567".
	                        phoneNumber = phoneNumber.replace(" ", "").replace("+86", "");
	                        edtCAddMobile.setText(phoneNumber);
	                    }  
	                    phones.close();  
	                }     
	            }  
			}
			break;
		// Projects picked in the project picker are appended to the rows, and advisers are fetched
		// again for the whole list.
		case 2001:
			if (ObjectUtil.isNotEmpty(data)) {
				@SuppressWarnings("unchecked")
				ArrayList<FilingProjectVo> mListFiling = (ArrayList<FilingProjectVo>) data.getSerializableExtra("fillingList");
				if (ObjectUtil.isNotEmpty(mListFiling)) {
					mList.addAll(mListFiling);
					intentHouseAdapter.setList(mList);
					Tools.setListViewHeightBasedOnChildren(listIntentHouse);
					getCounselorList();
				}
			}
			break;
		default:
			break;
		}
	}
	
	/**
	 * Joins the row ids with "VII" and then appends the ids from customer detail. For example,
	 * rows 12 and 34 with detail ids "56VII78" give "12VII34VII56VII78". With no rows, the detail
	 * ids are returned alone, which can be the empty string.
	 */
	private String getProjectIds() {
		String projectIds = "";
		if (ObjectUtil.isNotEmpty(mList)) {
			for (FilingProjectVo fpv :mList) {
				if (ObjectUtil.isNotEmpty(fpv)) {
					projectIds += fpv.getProjectId()+"VII";
				}
			}
		}
		if (ObjectUtil.isNotEmpty(projectIds)) {
			projectIds = projectIds.substring(0,projectIds.length() - 3);
			if (ObjectUtil.isNotEmpty(formCustomerIntentFilingIds)) {
				projectIds = projectIds+"VII"+formCustomerIntentFilingIds;
			}
		} else {
			projectIds = formCustomerIntentFilingIds;
		}
		return projectIds;
	}
	
	/**
	 * The checkbox label's text in three pieces: lead-in, rules link and closing full stop.
	 */
	public final String status_4_desc = "已阅读并同意";
    public final String status_4_sale_pply = "<a href=\"# \" color=#ff9f30 text-decoration=none \">《推荐规则》</a>";
    public final String status_4_desc_last = "。";
    // 初始化加载视图
    private Context mContext = this;
	private LinearLayout view = null;
	private TextView titleView = null;
	private ListView listView = null;
	private ImageView imgRight = null;
	private AlertDialog.Builder builder = null;
	private CounselorDialogAdapter adapter = null;
	/**
	 * Builds a new dialog on each call. A row tap goes to counselorListener, the close icon goes
	 * to onClick, and the dialog is stored in dialog so both can dismiss it.
	 */
	public void showAlertDialog(String title, ArrayList<CounselorVo> items) {
		view = (LinearLayout) LayoutInflater.from(mContext).inflate(R.layout.dialog_list_layout, null);
		titleView = (TextView) view.findViewById(R.id.txtDialogListTitle);
		listView = (ListView) view.findViewById(R.id.listDialog);
		imgRight = (ImageView) view.findViewById(R.id.imgRight);
		adapter = new CounselorDialogAdapter(mContext);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(counselorListener);
		imgRight.setOnClickListener(this);
		titleView.setText(title);
		adapter.setList(items);
		// 将加载视图绑定到对话框
		builder = new AlertDialog.Builder(mContext);
		builder.setView(view);
		builder.create();
		dialog = builder.show();
		// 加上此行才能点击其他地方消失，否则不消失
		dialog.setCanceledOnTouchOutside(true);
	}
	
	
	/**
	 * Result dialog after a successful save. Cancel goes back to the main screen with fromMy = 1,
	 * and confirm opens a fresh copy of this screen with the shared bundle field under request
	 * code 5000. Both close this screen, and isOut decides whether a touch outside dismisses the
	 * dialog.
	 */
	public void alertDialog(String title, String desc, boolean isOut) {
		View view = LayoutInflater.from(mContext).inflate(R.layout.dialog_customer_layout, null);
		TextView txtDialogTitle = (TextView) view.findViewById(R.id.txtDialogTitle);
		txtDialogTitle.setText(title);
		TextView txtDialogDesc = (TextView) view.findViewById(R.id.txtDialogDesc);
		txtDialogDesc.setText(desc);
		TextView txtDialogConfirm = (TextView) view.findViewById(R.id.txtDialogConfirm);
		TextView txtDialogCancel = (TextView) view.findViewById(R.id.txtDialogCancel);
		txtDialogCancel.setVisibility(View.VISIBLE);
		txtDialogCancel.setOnClickListener(new android.view.View.OnClickListener() {
					@Override
					public void onClick(View v) {
						dialogC.dismiss();
						Bundle bundleAdd = new Bundle();
						bundleAdd.putInt("fromMy", 1);
						Tools.changeActivity(CustomerAddActivity.this, MainActivity.class, bundleAdd);
						finish();
					}
				});
		txtDialogConfirm.setOnClickListener(new android.view.View.OnClickListener() {
					@Override
					public void onClick(View v) {
						dialogC.dismiss();
						Tools.changeActivityForResult(CustomerAddActivity.this, CustomerAddActivity.class, bundle, 5000);
						finish();
					}
				});
		// 将加载视图绑定到对话框
		AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
		builder.setView(view);
		builder.create();
		dialogC = builder.show();
		// 加上此行才能点击其他地方消失，否则不消失
		dialogC.setCanceledOnTouchOutside(isOut);
	}
}
