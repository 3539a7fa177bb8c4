/*
 * Shows a project's photo album: a grid of photo categories above a swipeable pager of the
 * selected category's photos, plus call, customer-report and chat buttons. onCreate reads the
 * project fields from the launch extras and requests the category list. Its reply (what 0) fills
 * the grid, selects the first category and requests that category's photo URLs. That reply (what
 * 1) rebuilds the pager. Both requests share the handler and the inherited params map, and a tap
 * on another category repeats the photo request for it. The loading dialog opened by the first
 * request stays up until the photo reply arrives.
 */
package com.gardarel.vip.agency.ui.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ListAdapter;
import android.widget.TextView;

import com.gardarel.vip.agency.R;
import com.gardarel.vip.agency.adapter.HouseGirdAdapter;
import com.gardarel.vip.agency.adapter.PhotosViewAdapter;
import com.gardarel.vip.agency.app.App;
import com.gardarel.vip.agency.model.HouseService;
import com.gardarel.vip.agency.model.HouseThumbVo;
import com.gardarel.vip.agency.util.ApkplusUtil;
import com.gardarel.vip.agency.util.JsonTools;
import com.gardarel.vip.agency.util.ObjectUtil;
import com.gardarel.vip.agency.util.SharePreferenceUtil;
import com.gardarel.vip.agency.util.ThreedRequest;
import com.gardarel.vip.agency.util.Tools;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

import org.json.JSONArray;

/**
 * 楼盘相册图片浏览
 */
public class HousePhotosActivity extends BaseActivity implements View.OnClickListener {

    private TextView txtPageNum;
    private ViewPager viewPager;
    private PhotosViewAdapter pageAdapter; //ViewPage适配器

    /**
     * Categories from the what-0 reply; the grid adapter receives this list, and the selected flag
     * on each item drives the grid highlight.
     */
    private List<HouseThumbVo> mList = new ArrayList<HouseThumbVo>();
    /**
     * URLs of the current category, cleared and refilled on each what-1 reply; the page counter
     * reads its size.
     */
    private ArrayList<String> mListPhotos = new ArrayList<String>();
    /**
     * Page to open on the first photo load, taken from the currIndex extra; later category
     * switches start at page 0.
     */
    private int pos = 0;

    private GridView gridHouse;
    private HouseGirdAdapter adapter;
    /**
     * Grid position of the last tapped category; it stays -1 until the first tap.
     */
    private int curTypePos = -1;

    /**
     * True until the first photo load, which is the only load that applies pos.
     */
    private boolean isFirst = true;
    private Long projectId;
    private String hotLine;
    private TextView txtHouseCall;
    private TextView txtHouseRec;
    private TextView txtImChat;
    private String projectName;

    private List<HouseService> mHouseServiceList = new ArrayList<HouseService>();
    /**
     * Only the value 1 allows the report screen; Bundle.getInt gives 0 when the extra is absent.
     */
    private int canFiling;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.house_photos_layout);
        initView();
        // Stored in the inherited bundle field, which the chat login redirect in onClick later
        // passes on.
        bundle = getIntent().getExtras();
        if (ObjectUtil.isNotEmpty(bundle)) {
            projectName = bundle.getString("projectName");
            setCustomerTitle(true, false, projectName, "");
            // getLong returns 0 for a missing key, so without this extra projectId is 0 rather
            // than null.
            projectId = bundle.getLong("projectId");
            hotLine = bundle.getString("telPhoneNo");
            canFiling = bundle.getInt("canFiling");
            pos = bundle.getInt("currIndex");
            mHouseServiceList = (List<HouseService>) bundle.getSerializable("houseServiceList");
            // Requests are sent only when extras exist; without them the grid and pager stay
            // empty.
            getData(projectId);
        }
        bindEvent();
    }


    private void initView() {
        // Both server replies arrive here on the thread that created the handler: what 0 carries
        // the category list and what 1 carries the photo URLs of one category.
        handler = new Handler(new Handler.Callback() {

            @SuppressWarnings("unchecked")
            @Override
            public boolean handleMessage(Message msg) {
                switch (msg.what) {
                    case 0:
                        JSONArray jsonArray = Tools.responseDataJSONArray(msg, HousePhotosActivity.this);
                        if (ObjectUtil.isNotEmpty(jsonArray)) {
                            // Replaces the list reference; showPhotoType gives this new list to
                            // the grid adapter.
                            mList = (List<HouseThumbVo>) JsonTools.getListObject(jsonArray.toString(), HouseThumbVo.class);
                            showPhotoType();
                            if (mList.size() > 0) {
                                // The photo request keeps the loading dialog open until reply 1.
                                return false;
                            }
                        } else {
                            Tools.openToastShort(HousePhotosActivity.this, "暂无楼盘相册分类！");
                        }
                        // Reached when the reply was empty or parsed to no categories, so no photo
                        // request is pending.
                        closeLoadingDialog();
                        break;
                    case 1:
                        JSONArray urlArray = Tools.responseDataJSONArray(msg, HousePhotosActivity.this);
                        // Cleared before parsing, so an empty reply leaves the pager with no pages
                        // instead of the previous category's photos.
                        mListPhotos.clear();
                        if (ObjectUtil.isNotEmpty(urlArray)) {
                            txtPageNum.setVisibility(View.VISIBLE);
                            List<String> list = JsonTools.getListObject(urlArray.toString(), String.class);
                            if (ObjectUtil.isNotEmpty(list) && list.size() > 0) {
                                mListPhotos.addAll(list);
                            }
                        } else {
                            txtPageNum.setVisibility(View.GONE);
                            Tools.openToastShort(getApplicationContext(), "此分类暂无图片");
                        }
                        // Runs even for an empty list, so the old category's pages are always
                        // replaced.
                        showPhotosView(mListPhotos);
                        break;
                    default:
                        break;
                }
                // Every case ends here; for what 0 without categories this follows the close
                // above.
                closeLoadingDialog();
                return false;
            }
        });
        viewPager = (ViewPager) findViewById(R.id.viewPager);
        txtPageNum = (TextView) findViewById(R.id.txtPageNum);
        gridHouse = (GridView) findViewById(R.id.gridHouse);
        txtHouseCall = (TextView) findViewById(R.id.txtHouseCall);
        txtHouseRec = (TextView) findViewById(R.id.txtHouseRec);
        txtImChat = (TextView) findViewById(R.id.txtImChat);
    }


    private void bindEvent() {
        viewPager.setOnPageChangeListener(pageChangeListener); //页面改变监听器
        // Taps on the already tapped category, and all taps when only one category exists, are
        // ignored. Otherwise every flag is reset so only the tapped cell is selected. For example,
        // tapping cell 2 of 5 gives flags false, false, true, false, false. The photos of that
        // category are then requested.
        gridHouse.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                int size = mList.size();
                if (curTypePos != position && size != 1) {
                    for (int i = 0; i < size; i++) {
                        if (i == position) {
                            mList.get(i).setSelected(true);
                        } else {
                            mList.get(i).setSelected(false);
                        }
                    }
                    adapter.notifyDataSetChanged();
                    curTypePos = position;
                    String attTypeCode = mList.get(position).getCode();
                    getPhotos(projectId, attTypeCode);
                }
            }
        });

        txtHouseCall.setOnClickListener(this);
        txtHouseRec.setOnClickListener(this);
        txtImChat.setOnClickListener(this);
    }


    /**
     * @Title: getData
     * @Description: 获取图片分类
     * @param @param projectId      楼盘ID
     * @return void
     */

    private void getData(Long projectId) {
        // params is inherited and reused. It is not cleared here, so keys from an earlier request
        // stay in it.
        if (!ObjectUtil.isNotEmpty(params)) {
            params = new LinkedHashMap<String, String>();
        }
        showLoadingDialog();
        params.put("projectId", String.valueOf(projectId));
        // The reply comes back to the handler as what 0.
        ObjectUtil.startThreed(new ThreedRequest(handler, 0, params, "projectmanage/thumbLayoutVo/selectThumbVoTypeList"));
    }

    /**
     * @Title: getPhotos
     * @Description: 根据楼盘ID和图片分类Code，获取图片
     * @param @param projectId
     * @param @param attTypeCode
     * @return void
     */

    private void getPhotos(Long projectId, String attTypeCode) {
        if (!ObjectUtil.isNotEmpty(params)) {
            params = new LinkedHashMap<String, String>();
        }
        // Cleared so that only projectId and attType are sent for the new category.
        params.clear();
        showLoadingDialog();
        params.put("projectId", String.valueOf(projectId));
        params.put("attType", attTypeCode);
        // The reply comes back to the handler as what 1.
        ObjectUtil.startThreed(new ThreedRequest(handler, 1, params, "projectmanage/thumbVo/selectThumbVoList"));
    }


    /**
     * @Title: showPhotoType
     * @Description: 加载类型列表
     * @param
     * @return void
     */

    private void showPhotoType() {
        // Highlights the first category, which matches the photos requested below.
        if (ObjectUtil.isNotEmpty(mList) && mList.size() > 0) {
            mList.get(0).setSelected(true);
        }
        // The adapter is created and given mList only once; the else branch only redraws the list
        // it already holds.
        if (adapter == null) {
            adapter = new HouseGirdAdapter(this);
            gridHouse.setAdapter(adapter);
            adapter.setList(mList);
        } else {
            adapter.notifyDataSetChanged();
        }
        // The height calculation reads item 0, so it and the photo request need at least one
        // category.
        if (mList.size() > 0) {
            setGridViewHeightBasedOnChildren(gridHouse);
            getPhotos(projectId, mList.get(0).getCode());
        }
    }


    /**
     * @Title: showPhotosView
     * @Description: 加载图片
     * @param @param mList
     * @return void
     */

    private void showPhotosView(List<String> mList) {
        // A new adapter on each load resets the pager to page 0. The parameter shadows the
        // category field; here it is the URL list.
        pageAdapter = new PhotosViewAdapter(this, mList); //创建Page适配器
        viewPager.setAdapter(pageAdapter); //绑定适配器
        // Example: currIndex 4 with 10 photos opens page 5 and shows 5/10. A later switch to a
        // category with 6 photos shows 1/6.
        if (isFirst) {
            isFirst = false;
            viewPager.setCurrentItem(pos); //设置起始点
            txtPageNum.setText((pos + 1) + "/" + mList.size());
        } else {
            txtPageNum.setText("1" + "/" + mList.size());
        }

    }

    /**
     * 页面改变监听器
     */
    private ViewPager.OnPageChangeListener pageChangeListener = new ViewPager.OnPageChangeListener() {

        //position当前页面的位置
        @Override
        public void onPageSelected(int position) {
            // Positions are 0-based, so page 0 of 8 photos shows 1/8.
            txtPageNum.setText((position + 1) + "/" + mListPhotos.size());
        }

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

        }

        @Override
        public void onPageScrollStateChanged(int state) {

        }
    };

    /**
     * 回调事件判断
     *
     * @param requestCode
     * @param resultCode
     * @param data
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Result 1000 with data carries a page index back. The activity restarts itself with the
        // same extras plus that currIndex, so the new instance opens the pager on that page.
        if (resultCode == 1000) {
            if (data != null) {
                int position = data.getExtras().getInt("currIndex");
                Bundle bundle = new Bundle();
                bundle.putInt("currIndex", position);
                bundle.putString("projectName", projectName);
                bundle.putLong("projectId", projectId);
                bundle.putString("telPhoneNo", hotLine);
                bundle.putInt("canFiling", canFiling);
                bundle.putSerializable("houseServiceList", (Serializable) mHouseServiceList);
                Tools.changeActivity(HousePhotosActivity.this, HousePhotosActivity.class, bundle); 
                this.finish();
            }
        }
    }


    /**
     * Sets the grid's height from its row count, with a fixed 3 columns and rows rounded up. For
     * example, 7 categories give 7/3 + 1 = 3 rows. The height is item 0's height times rows + 1,
     * so 3 rows of 40 px items give 160 px.
     */
    public void setGridViewHeightBasedOnChildren(GridView gridView) {
        // 获取GridView对应的Adapter
        ListAdapter listAdapter = gridView.getAdapter();
        if (listAdapter == null) {
            return;
        }
        int rows;
        int columns = 3;
        int count = listAdapter.getCount();
        int totalHeight = 0;
        if (count % columns == 0) {
            rows = count / columns;
        } else {
            rows = count / columns + 1;
        }
        View listItem = listAdapter.getView(0, null, gridView);
        // A spec of 0 is MeasureSpec.UNSPECIFIED, so the item reports its natural size.
        listItem.measure(0, 0);  // 计算子项View 的宽高
        totalHeight = listItem.getMeasuredHeight() * (rows + 1);  // 计算GridView 的总高度

        ViewGroup.LayoutParams params = gridView.getLayoutParams();
        params.height = totalHeight;
        gridView.setLayoutParams(params);
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.txtImChat:// IM
                if (App.isLogin()) {
                	// The preference key is the user id and project id joined as text; for
                	// example, user 12 and project 345 give 12345. A name stored under that key is
                	// used before the service list.
                	String cusServiceName = SharePreferenceUtil.getInstance().getStringValue(this, String.valueOf(App.userInfo.getUserid()) + projectId);
                	if (ObjectUtil.isNotEmpty(cusServiceName)) {
                		ApkplusUtil.openGardarelIM(HousePhotosActivity.this,cusServiceName);
                     } else {
                        if (ObjectUtil.isNotEmpty(mHouseServiceList)) {
                            HouseService service = mHouseServiceList.get(0);
                            String staffService = service.getPersonName();
                            // personName may hold several names separated by commas; only the
                            // first is opened, so "a,b" gives "a".
                            String[] services = staffService.split(",");
                            if (ObjectUtil.isNotEmpty(services)) {
                                ApkplusUtil.openGardarelIM(HousePhotosActivity.this,services[0]);
                            }
                        } else {
                            Tools.openToastShort(HousePhotosActivity.this, getResources().getString(R.string.house_no_service));
                        }
                    }
                } else {
                    Tools.openToastShort(this, getResources().getString(R.string.login_dialog_desc));
                    // Passes the shared bundle field, which holds the launch extras, or the report
                    // bundle after a report tap.
                    Tools.changeActivity(HousePhotosActivity.this, LoginActivity.class, bundle);
                }
                break;
            case R.id.txtHouseCall:
            	if(ObjectUtil.isNotEmpty(hotLine)){
                 Uri uri = Uri.parse("tel:" + hotLine);
                 // ACTION_DIAL opens the dialer with the number filled in; it does not place the
                 // call.
                 Intent intent = new Intent(Intent.ACTION_DIAL, uri);
                 startActivity(intent);
            	}else{
            		Tools.openToastShort(this, "暂无楼盘热线!");
            	}
                break;
            case R.id.txtHouseRec:

                if (App.isLogin()) {
                    if(canFiling == 1){
                        // Overwrites the shared bundle field, which the chat login redirect also
                        // passes.
                        bundle = new Bundle();
                        bundle.putString("projectName", projectName);
                        bundle.putLong("projectId", projectId);
                        Tools.changeActivity(this, CustomerAddActivity.class, bundle);
                    }else{
                        Tools.openToastShort(getApplicationContext(), "该楼盘不在合作有效期内");
                    }
                } else {
                    Tools.openToastShort(HousePhotosActivity.this, getResources().getString(R.string.login_dialog_desc));
                    Tools.changeActivity(HousePhotosActivity.this, LoginActivity.class, null);
                }
                break;
        }
    }

}
