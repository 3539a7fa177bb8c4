/*
 * Hosts two commission-account fragments, StayFrament and AlFrament, which
 * EarnaountFragmentAdapter switches between using the radio group and the content container. The
 * starting radio button comes from the "status" extra, and the adapter is given that same value.
 * Tapping the title closes the screen.
 */
package com.gardarel.vip.agency.ui.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.gardarel.vip.agency.R;
import com.gardarel.vip.agency.adapter.EarnaountFragmentAdapter;
import com.gardarel.vip.agency.ui.fragment.AlFrament;
import com.gardarel.vip.agency.ui.fragment.StayFrament;
import com.gardarel.vip.agency.util.ObjectUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 佣金账目
 */
public class EarnaountConfirmActivity extends FragmentActivity implements
		View.OnClickListener {

	private RadioGroup rg_all;
	private RadioButton rbStayRetrue;
	private RadioButton rbAlRetrue;
	/**
	 * Filled once in initView: index 0 is StayFrament and index 1 is AlFrament.
	 */
	private List<Fragment> fragments = new ArrayList<Fragment>();
	private EarnaountFragmentAdapter fragmentAdapter;
	private LinearLayout ll_content;
	private TextView txtTitle;
	private ImageView imgRight;
	private StayFrament stayFrament;
	private int status;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.earnaountconfirm_layout);
		initView();
	}

	/**
	 * 初始化控件
	 */
	private void initView() {
		rg_all = (RadioGroup) findViewById(R.id.rg_all);
		rbStayRetrue = (RadioButton) findViewById(R.id.rbStayRetrue);
		rbAlRetrue = (RadioButton) findViewById(R.id.rbAlRetrue);
		ll_content = (LinearLayout) findViewById(R.id.ll_content);
		txtTitle = (TextView) findViewById(R.id.txtTitle);
		imgRight = (ImageView) findViewById(R.id.imgRight);

		txtTitle.setOnClickListener(this);

		// Status 0 checks the first radio button and any other value checks the second; with no
		// extras status stays 0 but no button is checked.
		if (ObjectUtil.isNotEmpty(getIntent().getExtras())) {
			status = getIntent().getExtras().getInt("status");
			if (status == 0) {
				rbStayRetrue.setChecked(true);
			} else {
				rbAlRetrue.setChecked(true);
			}
		}
		// Both fragments receive the same imgRight view from this layout.
		stayFrament = new StayFrament(this, imgRight);
		fragments.add(stayFrament);
		fragments.add(new AlFrament(this, imgRight));
		// Built after status is read, so the adapter gets the same value that chose the checked
		// button.
		fragmentAdapter = new EarnaountFragmentAdapter(this, fragments,
				R.id.ll_content, rg_all, status);

	}

	@Override
	public void onClick(View v) {
		// The title is the only view given this listener, so every click here comes from it and
		// simply finishes the screen like a back button.
		finish();
	}
}
