/*
 * Shows a project's layout types in a three-column grid and the photos of the selected type in a
 * swipeable pager, with a page counter and a caption. onCreate reads the project from the intent
 * extras and requests the type list (message 0). The handler stores that list in mList, and
 * showPhotoType marks a default type and requests its photos (message 1). The handler turns the
 * reply into listProject and mListPhotos, kept in the same order, for showPhotosView. Grid taps
 * request another type's photos, and the pager listener updates counter and caption by index.
 */
package com.gardarel.vip.agency.ui.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.TextView;

import com.gardarel.vip.agency.R;
import com.gardarel.vip.agency.adapter.HouseGirdAdapter;
import com.gardarel.vip.agency.adapter.PhotosViewAdapter;
import com.gardarel.vip.agency.app.App;
import com.gardarel.vip.agency.model.HouseService;
import com.gardarel.vip.agency.model.HouseThumbVo;
import com.gardarel.vip.agency.model.ProjectLayoutVo;
import com.gardarel.vip.agency.util.ApkplusUtil;
import com.gardarel.vip.agency.util.JsonTools;
import com.gardarel.vip.agency.util.ObjectUtil;
import com.gardarel.vip.agency.util.SharePreferenceUtil;
import com.gardarel.vip.agency.util.ThreedRequest;
import com.gardarel.vip.agency.util.Tools;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

import org.json.JSONArray;

/**
 * @ClassName HouseTypeActivity
 * @Description: 楼盘户型List
 */
public class HouseTypeActivity extends BaseActivity implements View.OnClickListener {

    private final String TAG = HouseTypeActivity.class.getSimpleName();
    private ViewPager viewPager;
    private GridView gridHouse;
    // 户型图片地址
    private ArrayList<String> mListPhotos = new ArrayList<String>();
    private TextView txtTypeName;
    private TextView txtPageNum;
    private TextView txtHouseCall;
    private TextView txtHouseRec;
    /**
     * Layout types from the first reply; each item's selected flag marks the highlighted grid
     * cell, and getCode supplies the houseType sent for photos.
     */
    private List<HouseThumbVo> mList = new ArrayList<HouseThumbVo>();
    /**
     * Layout records behind the current photos, in the same order as mListPhotos, so pager
     * position n is captioned from listProject.get(n).
     */
    private List<ProjectLayoutVo> listProject = new ArrayList<ProjectLayoutVo>();
    //户型 HouseGirdAdapter
    private HouseGirdAdapter adapter;
    // 楼盘ID
    private Long projectId;

    // 记录上次点击位置，初始值为-1，否则默认选中第一位
    private int curTypePos = -1;

    //楼盘热线
    private String hotLine;
    //楼盘名称
    private String projectName;

    private TextView txtImChat;

    /**
     * Read from the "canFiling" extra; only the value 1 lets the recommend button open the
     * customer form.
     */
    private int canFiling;

    // 指定默认显示的户型
    private String houseTypeDetail = "";
    /**
     * Service staff passed in by the caller; the chat button uses the first comma-separated person
     * name of entry 0 when no saved contact exists.
     */
    List<HouseService> mHouseServiceList = new ArrayList<HouseService>();

    /**
     * initView runs before the extras are read so that handler and txtTypeName exist when getData
     * hands handler to the request and the title is set. Without extras no request is sent, but
     * the listeners are still bound.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.house_type_layout);
        initView();
        bundle = getIntent().getExtras();
        if (ObjectUtil.isNotEmpty(bundle)) {
            projectName = bundle.getString("projectName");
            setCustomerTitle(true, false, projectName, "");
            //给户型图title赋值
            txtTypeName.setText(projectName);
            projectId = bundle.getLong("projectId");
            hotLine = bundle.getString("telPhoneNo");
            canFiling = bundle.getInt("canFiling");
            // Unchecked cast of the extra; Bundle.getSerializable gives null when the key is
            // absent.
            mHouseServiceList = (List<HouseService>) bundle.getSerializable("houseServiceList");
            houseTypeDetail = bundle.getString("houseTypeDetail");
            getData(projectId);
        }
        bindEvent();
    }

    private void initView() {
        handler = new Handler(new Handler.Callback() {

            @Override
            public boolean handleMessage(Message msg) {
                // what 0 answers getData with the type list; what 1 answers getPhotos with the
                // photos of one type.
                JSONArray array;
                switch (msg.what) {
                    case 0:
                        array = Tools.responseDataJSONArray(msg, HouseTypeActivity.this);
                        if (ObjectUtil.isNotEmpty(array)) {
                            mList = JsonTools.getListObject(array.toString(), HouseThumbVo.class);
                            showPhotoType();
                        } else {
                            // On an empty reply the grid keeps whatever it showed before and no
                            // photo request follows.
                            Tools.openToastShort(HouseTypeActivity.this, "暂时没有楼盘户型!");
                        }
                        break;
                    case 1:
                        array = Tools.responseDataJSONArray(msg, HouseTypeActivity.this);
                        // Cleared before parsing so an empty or failed reply leaves an empty pager
                        // instead of the previous type's photos.
                        mListPhotos.clear();
                        if (ObjectUtil.isNotEmpty(array)) {
                            listProject = JsonTools.getListObject(array.toString(), ProjectLayoutVo.class);
                            ArrayList<String> list = getPhotosList(listProject);
                            if (ObjectUtil.isNotEmpty(list) && list.size() > 0) {
                                mListPhotos.addAll(list);
                                txtPageNum.setVisibility(View.VISIBLE);
                            } else {
                                txtPageNum.setVisibility(View.GONE);
                                Tools.openToastShort(HouseTypeActivity.this, "该分类下暂无图片！");
                            }
                        } else {
                            txtPageNum.setVisibility(View.GONE);
                            Tools.openToastShort(HouseTypeActivity.this, "获取户型相片失败!");
                        }
                        // Runs on every what-1 branch, so the pager is rebuilt from mListPhotos
                        // even when it is empty.
                        showPhotosView(mListPhotos);
                        break;
                }

                // Closes the loading dialog for each message, whichever case ran.
                closeLoadingDialog();
                // Returning false from a Handler.Callback lets the Handler's own handleMessage run
                // as well.
                return false;
            }
        });

        viewPager = (ViewPager) findViewById(R.id.viewPager);
        txtTypeName = (TextView) findViewById(R.id.txtTypeName);
        txtPageNum = (TextView) findViewById(R.id.txtPageNum);
        gridHouse = (GridView) findViewById(R.id.gridHouse);
        txtHouseCall = (TextView) findViewById(R.id.txtHouseCall);
        txtHouseRec = (TextView) findViewById(R.id.txtHouseRec);
        txtImChat = (TextView) findViewById(R.id.txtImChat);
    }

    private void bindEvent() {
        viewPager.setOnPageChangeListener(pageChangeListener);
        gridHouse.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position,
                                    long id) {
                // curTypePos starts at -1 and showPhotoType never sets it, so a first tap on the
                // preselected type still reloads its photos.
                int size = mList.size();
                //当前选中项与记录项相同或只有一项时 返回
                if (curTypePos == position || size == 1) {
                    return;
                } else {
                    //判断当前选定项
                    for (int i = 0; i < size; i++) {
                        if (i == position) {
                            mList.get(i).setSelected(true);
                        } else {
                            mList.get(i).setSelected(false);
                        }
                    }
                    adapter.notifyDataSetChanged();
                    //设置当前点击项
                    curTypePos = position;
                    //获得户型Code值
                    String attTypeCode = mList.get(position).getCode();
                    // The type's code, not its display value, goes out as houseType; the reply
                    // arrives as message 1.
                    getPhotos(projectId, attTypeCode);
                }
            }
        });

        txtHouseCall.setOnClickListener(this);
        txtHouseRec.setOnClickListener(this);
        txtImChat.setOnClickListener(this);

    }


    /**
     * 请求楼盘户型分类
     */
    private void getData(Long projectId) {
        // Unlike getPhotos, this does not clear params, so any keys already in the map are sent
        // along with projectId.
        if (!ObjectUtil.isNotEmpty(params)) {
            params = new LinkedHashMap<String, String>();
        }
        showLoadingDialog();
        params.put("projectId", String.valueOf(projectId));
        ObjectUtil.startThreed(new ThreedRequest(handler, 0, params,
                "projectmanage/thumbLayoutVo/selectProjectLayoutStatisticsReport"));
    }

    /**
     * Keeps list order, so photo i is the layoutSourceImg of listProject.get(i); a null list gives
     * null and an empty list gives an empty one.
     */
    private ArrayList<String> getPhotosList(List<ProjectLayoutVo> list) {
        ArrayList<String> listPhotos = null;
        if (null == list) {
            listPhotos = null;
        } else {
            int size = list.size();
            listPhotos = new ArrayList<String>();
            for (int i = 0; i < size; i++) {
                listPhotos.add(list.get(i).getLayoutSourceImg());
            }
        }

        return listPhotos;
    }

    /**
     * 请求指定户型的图片
     */
    private void getPhotos(Long projectId, String attTypeCode) {
        if (!ObjectUtil.isNotEmpty(params)) {
            params = new LinkedHashMap<String, String>();
        }
        // Cleared so the request carries only projectId and houseType.
        params.clear();
        showLoadingDialog();
        params.put("projectId", String.valueOf(projectId));
        params.put("houseType", attTypeCode);

        ObjectUtil.startThreed(new ThreedRequest(handler, 1, params,
                "projectmanage/projectLayoutVo/selectProjectLayout"));
    }

    /**
     * With houseTypeDetail set, the first type whose value equals it is selected, and if none
     * matches nothing is selected; otherwise the first type is selected. It then shows the grid,
     * sizes it and requests the chosen type's photos.
     */
    private void showPhotoType() {
        // 非空处理
        if (ObjectUtil.isNotEmpty(houseTypeDetail)) {
            if (ObjectUtil.isNotEmpty(mList) && mList.size() > 0) {
                for (int i = 0; i < mList.size(); i++) {
                    HouseThumbVo htv = mList.get(i);
                    if (htv.getValue().equals(houseTypeDetail)) {
                        mList.get(i).setSelected(true);
                        break;
                    }
                }

            }
        } else {
            mList.get(0).setSelected(true);
        }
        // The adapter is created once and bound to mList; later calls only notify it.
        if (null == adapter) {
            adapter = new HouseGirdAdapter(HouseTypeActivity.this);
            gridHouse.setAdapter(adapter);
            adapter.setList(mList);
        } else {
            adapter.notifyDataSetChanged();
        }
        if (mList.size() > 0) {
            setGridViewHeightBasedOnChildren(gridHouse);

            // 判断上个页面是否传入houseTypeDetail值，如有，则根据此值来显示，
            // 否则显示第一个户型的图片
            if (ObjectUtil.isNotEmpty(houseTypeDetail)) {
                // The code of the type whose value equals houseTypeDetail is sent as houseType, as
                // grid taps send the item's code.
                String houseTypeCode = houseTypeDetail;
                for (HouseThumbVo htv : mList) {
                    if (houseTypeDetail.equals(htv.getValue())) {
                        houseTypeCode = htv.getCode();
                        break;
                    }
                }
                // If no value matched, houseTypeDetail itself is sent as houseType.
                getPhotos(projectId, houseTypeCode);
            } else {
                getPhotos(projectId, mList.get(0).getCode());
            }

        }
    }

    /**
     * Each new list resets the counter to page 1 and the caption to record 0; three photos give
     * "1/3".
     */
    private void showPhotosView(List<String> list) {
        PhotosViewAdapter pageAdapter = new PhotosViewAdapter(this, list);
        viewPager.setAdapter(pageAdapter);
        String pageNum = "1" + "/" + list.size();
        SpannableStringBuilder style = new SpannableStringBuilder(pageNum);
        int spanIndex = pageNum.indexOf("/");
        // The color span covers the text before the slash, the current page number; for "12/15"
        // that is "12".
        style.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.title_bg)), 0, spanIndex,
                Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        txtPageNum.setText(style);
        String desc = getTypeDesc(0);
        txtTypeName.setText(desc);
    }

    /** 监听滑动事件
     */
    private ViewPager.OnPageChangeListener pageChangeListener = new ViewPager.OnPageChangeListener() {

        @Override
        public void onPageScrollStateChanged(int arg0) {

        }

        @Override
        public void onPageScrolled(int arg0, float arg1, int arg2) {

        }

        @Override
        public void onPageSelected(int arg0) {
            // arg0 is zero-based, so selecting index 2 of five photos shows "3/5".
            String pageNum = (arg0 + 1) + "/" + mListPhotos.size();
            SpannableStringBuilder style = new SpannableStringBuilder(pageNum);
            int spanIndex = pageNum.indexOf("/");
            style.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.title_bg)), 0, spanIndex,
                    Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
            txtPageNum.setText(style);
            String desc = getTypeDesc(arg0);
            txtTypeName.setText(desc);
        }
    };

    /**
     * Joins name, type and area, each only when non-empty, with two spaces after name and type and
     * ㎡ after the area: "A", "B", "90" give "A  B  90㎡". An empty listProject gives "". pos must
     * index into listProject.
     */
    private String getTypeDesc(int pos) {
        String desc = "";
        if (ObjectUtil.isNotEmpty(listProject) && listProject.size() > 0) {
            ProjectLayoutVo projectLayoutVo = listProject.get(pos);
            String houseTypeName = projectLayoutVo.getHouseTypeName();
            String houseType = projectLayoutVo.getHouseType();
            String buildArea = projectLayoutVo.getBuildArea();
            if (ObjectUtil.isNotEmpty(houseTypeName)) {
                desc += houseTypeName + "  ";
            }
            if (ObjectUtil.isNotEmpty(houseType)) {
                desc += houseType + "  ";
            }

            if (ObjectUtil.isNotEmpty(buildArea)) {
                desc += buildArea + "㎡";
            }
        }

        return desc;

    }

    /**
     * Only result code 1000 with data is handled; the pager scrolls, animated, to the "currIndex"
     * extra. The request code is not checked.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (resultCode) {
            case 1000:
                if (null != data) {
                    Bundle mBundle = data.getExtras();
                    int currIndex = mBundle.getInt("currIndex");
                    viewPager.setCurrentItem(currIndex, true);

                }

        }

    }

    /**
     * Builds one full-size ImageView per URL and loads it through App.mImageWorker with the
     * "?w=512&h=350" argument.
     */
    class SamplePagerAdapter extends PagerAdapter {
        private List<String> list;

        public SamplePagerAdapter(List<String> list) {
            this.list = list;
        }

        @Override
        public int getCount() {
            return list.size();
        }

        @Override
        public View instantiateItem(ViewGroup container, final int position) {
            ImageView imageView = new ImageView(container.getContext());
            imageView.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // The tap sends the whole mListPhotos list, not this adapter's list, plus this
                    // position as "currIndex" to PhotoScaleActivity.
                    bundle = new Bundle();
                    bundle.putStringArrayList("imgList", mListPhotos);
                    bundle.putInt("currIndex", position);
                    changeActivity(HouseTypeActivity.this, PhotoScaleActivity.class, bundle);
                }
            });
            imageView.setScaleType(ImageView.ScaleType.FIT_XY);
            container.addView(imageView, ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT);
            String url = list.get(position);
            App.mImageWorker.loadBitmap(url, "?w=512&h=350",imageView);
            return imageView;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // The page object is the view itself, so it can be removed directly; isViewFromObject
            // matches by identity for the same reason.
            container.removeView((View) object);
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

    }

    /**
     * Sets the grid height by hand from one measured cell, since the height is needed before the
     * grid has been laid out.
     */
    public void setGridViewHeightBasedOnChildren(GridView gridView) {
        // 获取GridView对应的Adapter
        ListAdapter listAdapter = gridView.getAdapter();
        if (listAdapter == null) {
            return;
        }
        int rows;
        int columns = 3;// GridView的列的个数
        int totalHeight = 0;
        int count = listAdapter.getCount();
        // Rows are count divided by 3, rounded up: 7 items give 7 / 3 + 1 = 3 rows, and the height
        // below becomes the cell height times 4.
        if (count % columns == 0) {
            rows = count / columns;
        } else {
            rows = count / columns + 1;
        }

        // Cell 0 stands for every row, so count must be at least 1; showPhotoType calls this only
        // when mList is non-empty.
        View listItem = listAdapter.getView(0, null, gridView);
        // 计算子项的宽度和高度
        listItem.measure(0, 0);
        // GridView还没有渲染，获取不到GridView的高度，所以这里手动计算GridView的高度
        totalHeight = listItem.getMeasuredHeight() * (rows + 1);

        // 获取GridView的布局参数
        ViewGroup.LayoutParams params = gridView.getLayoutParams();
        // 将刚计算出的高度赋值给GridView的布局参数
        params.height = totalHeight;
        // 这里我们对gridview的布局参数使用修改后的值
        gridView.setLayoutParams(params);

    }

    /**
     * 底部按钮点击事件：聊天、拨打楼盘热线、推荐客户
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.txtImChat:
                if (App.isLogin()) {
                    // A saved chat contact is looked up under the user id and projectId joined as
                    // text; it takes priority over the service list.
                    String cusServiceName = SharePreferenceUtil.getInstance().getStringValue(this,
                            App.userInfo.getUserid() + "" + projectId);
                    if (ObjectUtil.isNotEmpty(cusServiceName)) {
                        // 聊天
                        ApkplusUtil.openGardarelIM(HouseTypeActivity.this, cusServiceName);
                    } else {
                        if (ObjectUtil.isNotEmpty(mHouseServiceList)) {
                            HouseService mHouseService = mHouseServiceList.get(0);
                            // Only the first name of the first service entry is used as the chat
                            // contact.
                            String[] personName = mHouseService.getPersonName().split(",");
                            if (ObjectUtil.isNotEmpty(personName)) {
                                // 聊天
                                ApkplusUtil.openGardarelIM(HouseTypeActivity.this, personName[0]);
                            }
                        } else {
                            Tools.openToastShort(HouseTypeActivity.this, getResources().getString(R.string.house_no_service));
                        }
                    }

                } else {
                    Tools.openToastShort(HouseTypeActivity.this,
                            getResources().getString(R.string.login_dialog_desc));
                    // Passes the activity's current bundle on to the login screen.
                    Tools.changeActivity(HouseTypeActivity.this, LoginActivity.class, bundle);
                }
                break;
            case R.id.txtHouseCall:
                // 拨打楼盘热线
                if (ObjectUtil.isNotEmpty(hotLine)) {
                    Uri uri = Uri.parse("tel:" + hotLine);
                    // ACTION_DIAL opens the dialer with the number filled in; the user still
                    // places the call.
                    Intent intent = new Intent(Intent.ACTION_DIAL, uri);
                    startActivity(intent);
                } else {
                    Tools.openToastShort(HouseTypeActivity.this, "暂无楼盘热线!");
                }
                break;
            case R.id.txtHouseRec:
                // 判断用户是否已经登录
                if (App.isLogin()) {
                    // Only canFiling == 1 opens the form, which receives the project name and id.
                    if (canFiling == 1) {
                        // 跳页面
                        bundle = new Bundle();
                        bundle.putString("projectName", projectName);
                        bundle.putLong("projectId", projectId);
                        Tools.changeActivity(HouseTypeActivity.this, CustomerAddActivity.class, bundle);
                    } else {
                        Tools.openToastShort(getApplicationContext(), "该楼盘不在合作有效期内");
                    }
                } else {
                    Tools.openToastShort(HouseTypeActivity.this,
                            getResources().getString(R.string.login_dialog_desc));
                    Tools.changeActivity(HouseTypeActivity.this, LoginActivity.class, null);
                }
                break;
        }
    }

}
