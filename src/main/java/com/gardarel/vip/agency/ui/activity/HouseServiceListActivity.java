/*
 * Lists the service staff passed in the launch extras, with one row per HouseService, through an
 * adapter that also receives the project name.
 */
package com.gardarel.vip.agency.ui.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.gardarel.vip.agency.R;
import com.gardarel.vip.agency.adapter.HouseServiceAdapter;
import com.gardarel.vip.agency.model.HouseService;
import com.gardarel.vip.agency.util.ObjectUtil;
import com.gardarel.vip.agency.widget.DropDownListView;

import java.util.ArrayList;
import java.util.List;

/**
 * 服务列表
 */
public class HouseServiceListActivity extends BaseActivity implements AdapterView.OnItemClickListener {

    private DropDownListView lsvHouseService;
    /**
     * Filled from the houseServiceList extra; it stays empty when there are no extras.
     */
    List<HouseService> list = new ArrayList<HouseService>();
    /**
     * Empty by default, but becomes null when extras exist without a projectName key, because
     * Bundle.getString returns null.
     */
    private String projectName = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.house_service_list_layout);
        setCustomerTitle(true, false, getResources().getString(R.string.hosue_service_title), "");
        initView();
        bindEvent();
        Bundle bundle = getIntent().getExtras();
        if (ObjectUtil.isNotEmpty(bundle)) {
            list = (List<HouseService>) bundle.getSerializable("houseServiceList");
            projectName = bundle.getString("projectName");
            // The adapter is attached only for a non-empty list; otherwise the list view has no
            // adapter.
            if (ObjectUtil.isNotEmpty(list)) {
                showHouseServiceList(list);
            }
        }
    }

    @Override
    public void onItemClick(AdapterView<?> widget, View view, int position, long id) {
    }

    private void bindEvent() {
        lsvHouseService.setOnItemClickListener(this);
    }

    private void initView() {
        lsvHouseService = (DropDownListView) findViewById(R.id.lsvHouseService);

    }

    private void showHouseServiceList(List<HouseService> list) {
        // A new adapter is made on each call, and the list is handed over after the adapter is
        // attached.
        HouseServiceAdapter adapter = new HouseServiceAdapter(this, projectName);
        lsvHouseService.setAdapter(adapter);
        adapter.setList(list);
    }
}
