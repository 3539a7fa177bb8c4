/*
 * Shared base for the app's fragments, holding the fragment manager, the handler, the hosting
 * activity and the title view for subclasses, plus a loading dialog that is created once on first
 * show and reused. changeActivity starts activities for a result under request code 1001.
 */
package com.gardarel.vip.agency.ui.fragment;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.widget.TextView;

import com.gardarel.vip.agency.R;
import com.gardarel.vip.agency.util.ObjectUtil;
import com.gardarel.vip.agency.widget.LoadingDialog;

public class BaseFragment extends Fragment{
    protected FragmentManager fragementManager;
    protected Handler handler;
    protected Activity mActivity;
    protected TextView txtTitle;
    /**
     * 加载对话框
     */
    protected Dialog loadingDialog;
    public void showLoadingDialog() {
        // The dialog is built on the first call only; later calls show the same instance again.
        if (loadingDialog == null) {
            String msg = getString(R.string.loading);
            loadingDialog = LoadingDialog.createLoadingDialog(getActivity(),msg);
            loadingDialog.show();
        } else {
            loadingDialog.show();
        }
    }

    public void changeActivity(Activity activity, Class<?> activityclass, Bundle bundle){
        Intent intent = new Intent(activity, activityclass);
        // Extras are attached only when a non-empty bundle is given.
        if(ObjectUtil.isNotEmpty(bundle)){
            intent.putExtras(bundle);
        }
        startActivityForResult(intent, 1001);
    }

    public void closeLoadingDialog() {

        // Safe to call before any showLoadingDialog, since a null dialog is skipped.
        if (ObjectUtil.isNotEmpty(loadingDialog))
            loadingDialog.dismiss();

    }




    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
    }

}
