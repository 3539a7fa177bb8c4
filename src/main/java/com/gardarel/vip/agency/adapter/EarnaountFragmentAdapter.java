/*
 * Switches fragments in one container to follow a RadioGroup. The constructor shows the start tab
 * and then registers itself. Each later check change maps the checked button's child index to the
 * fragment at that index. Every switch is one transaction that adds the target on first use, shows
 * it and hides the other added fragments, so fragments are kept rather than recreated.
 */
package com.gardarel.vip.agency.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;
import android.widget.RadioGroup;

import java.util.List;

/**
 * 佣金账目的选项卡切换：RadioGroup 第 i 个按钮对应 fragments 第 i 个 Fragment，
 * 显示在 fragmentContentId 容器里。status 为 0 时先显示第一页，否则显示第二页。
 */
public class EarnaountFragmentAdapter implements RadioGroup.OnCheckedChangeListener {

	private FragmentActivity fragmentActivity;
	private List<Fragment> fragments;
	private int fragmentContentId;
	private RadioGroup rgs;

	public EarnaountFragmentAdapter(FragmentActivity fragmentActivity, List<Fragment> fragments,
			int fragmentContentId, RadioGroup rgs, int status) {
		this.fragmentActivity = fragmentActivity;
		this.fragments = fragments;
		this.fragmentContentId = fragmentContentId;
		this.rgs = rgs;
		// Runs before the listener is registered, so this first switch does not pass through
		// onCheckedChanged. Any nonzero status, for example 2, opens index 1.
		showTab(status == 0 ? 0 : 1);
		rgs.setOnCheckedChangeListener(this);
	}

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		for (int i = 0; i < rgs.getChildCount(); i++) {
			// Matching is by child position, so the buttons must be the group's direct children in
			// the same order as fragments.
			if (rgs.getChildAt(i).getId() == checkedId) {
				showTab(i);
				break;
			}
		}
	}

	/** 显示第 idx 个 Fragment，隐藏其余 */
	private void showTab(int idx) {
		FragmentTransaction ft = fragmentActivity.getSupportFragmentManager().beginTransaction();
		// 页面重建时系统恢复的旧 Fragment 不在 fragments 里，移除它们，免得与新的叠在一起
		for (Fragment restored : fragmentActivity.getSupportFragmentManager().getFragments()) {
			if (restored.getId() == fragmentContentId && !fragments.contains(restored)) {
				ft.remove(restored);
			}
		}
		for (int i = 0; i < fragments.size(); i++) {
			Fragment fragment = fragments.get(i);
			if (i == idx) {
				if (!fragment.isAdded()) {
					ft.add(fragmentContentId, fragment);
				}
				ft.show(fragment);
			} else if (fragment.isAdded()) {
				ft.hide(fragment);
			}
		}
		// commit is asynchronous, so the add, show and hide steps apply on a later main-thread
		// pass.
		ft.commit();
	}
}
