/*
 * Binds each group-buy row (project name, region, cover image, discount, average price, applicant
 * count and time left) and adds a dial button and a sign-up button. getView builds a ViewHolder
 * and the button listeners only when it inflates a new row. On every call it refills the holder
 * from mList at the given position and writes that position into both buttons' tags. The listeners
 * read the position back from the tag, so a recycled row acts on the item it shows now. Sign-up
 * needs App.isLogin() and a canFiling of 1; otherwise a toast appears, and a logged-out user is
 * also switched to LoginActivity.
 */
package com.gardarel.vip.agency.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.gardarel.vip.agency.R;
import com.gardarel.vip.agency.app.App;
import com.gardarel.vip.agency.model.ProjectGrouponVo;
import com.gardarel.vip.agency.ui.activity.CustomerAddActivity;
import com.gardarel.vip.agency.ui.activity.LoginActivity;
import com.gardarel.vip.agency.util.DateUtil;
import com.gardarel.vip.agency.util.ObjectUtil;
import com.gardarel.vip.agency.util.Tools;

import java.math.BigDecimal;
import java.util.Date;

/**
 * 房店团购列表
 */
public class HouseGroupAdapter extends CommonListAdapter<ProjectGrouponVo> {

    /**
     * Fetched from the system service in the constructor and reused for every row inflation.
     */
    private LayoutInflater mInflater;

    public HouseGroupAdapter(Context context) {
        super(context);
        mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder = null;
        // Only a null convertView gets a new holder and new listeners; a recycled view reuses the
        // holder it stored in its tag.
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = mInflater.inflate(R.layout.house_group_item, null);

            viewHolder.txtProjectName = (TextView) convertView.findViewById(R.id.txtProjectName);// 楼盘名称
            viewHolder.txtRegionCd = (TextView) convertView.findViewById(R.id.txtRegionCd);
            viewHolder.imgHouse = (ImageView) convertView.findViewById(R.id.imgHouse);// 楼盘图片
            viewHolder.txtFavorable = (TextView) convertView.findViewById(R.id.txtFavorable);
            viewHolder.txtGroupFee = (TextView) convertView.findViewById(R.id.txtGroupFee);
            //加中间线
            Tools.setMiddleLine(viewHolder.txtGroupFee);
            viewHolder.txtGroupOverTime = (TextView) convertView.findViewById(R.id.txtGroupOverTime);
            viewHolder.txtGroupCount = (TextView) convertView.findViewById(R.id.txtGroupCount);

            // 楼盘电话
            viewHolder.btnPhone = (Button) convertView.findViewById(R.id.btnPhone);
            // Attached once per inflated row, so it cannot capture position; it reads the tag that
            // each bind sets on btnPhone.
            viewHolder.btnPhone.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // The tag holds the Integer from setTag(position); toString and parseInt turn
                    // it back into an index into mList.
                    int pos = Integer.parseInt(v.getTag().toString());
                    final ProjectGrouponVo groupVo = mList.get(pos);
                    // An empty hotline shows a toast instead of opening the dialer with a bare
                    // "tel:" URI.
                    if (ObjectUtil.isNotEmpty(groupVo.getHotLine())) {
                        Uri uri = Uri.parse("tel:" + groupVo.getHotLine());
                        // ACTION_DIAL only opens the dialer with the number filled in; the user
                        // still places the call.
                        Intent intent = new Intent(Intent.ACTION_DIAL, uri);
                        mContext.startActivity(intent);
                    } else {
                        Tools.openToastShort(mContext, "楼盘电话为空！");
                    }
                }
            });

            // 楼盘报名
            viewHolder.btnRemark = (Button) convertView.findViewById(R.id.btnRemark);
            viewHolder.btnRemark.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // Login is checked at click time, so a row bound before login works once the
                    // user has logged in.
                    if (App.isLogin()) {
                        // 根据position，获取楼盘id,以及楼盘名称.
                        int pos = Integer.parseInt(v.getTag().toString());
                        final ProjectGrouponVo groupVo = mList.get(pos);
                        // Only canFiling == 1 opens CustomerAddActivity, and the project id and
                        // name go along as extras, with canFiling always 1 on this path.
                        if (groupVo.getCanFiling() == 1) {// 在合作的有效期内
                            Intent intent = new Intent(mContext, CustomerAddActivity.class);
                            Bundle bundle = new Bundle();
                            bundle.putLong("projectId", groupVo.getProjectId());
                            bundle.putString("projectName", groupVo.getProjectName());
                            bundle.putInt("canFiling", 1);
                            intent.putExtras(bundle);
                            mContext.startActivity(intent);
                        } else {
                            Tools.openToastShort(mContext, "该楼盘不在合作有效期内");
                        }
                    } else {
                        Tools.openToastShort(mContext, mContext.getResources().getString(R.string.login_dialog_desc));
                        // The cast needs the adapter to have been built with an Activity context.
                        Tools.changeActivity((Activity) mContext, LoginActivity.class, null);
                    }
                }
            });
            // Keeping the holder in the tag lets the else branch recover it without repeating the
            // findViewById lookups.
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        // view填充数据
        final ProjectGrouponVo groupVo = mList.get(position);
        String projectName = groupVo.getProjectName();
        if (ObjectUtil.isNotEmpty(projectName)) {
            viewHolder.txtProjectName.setText(projectName);
        } else {
            viewHolder.txtProjectName.setText("");
        }

        String reginonCd = groupVo.getRegionCd();
        if (ObjectUtil.isNotEmpty(reginonCd)) {
            viewHolder.txtRegionCd.setText(reginonCd);
        } else {
            viewHolder.txtRegionCd.setText("");
        }

        // 楼盘图片
        App.mImageWorker.loadBitmap(groupVo.getCoverImagePath(), "?w=512&h=350", viewHolder.imgHouse);

        String grouponFavorable = groupVo.getGrouponFavorable();
        if (ObjectUtil.isNotEmpty(grouponFavorable)) {
            viewHolder.txtFavorable.setText(grouponFavorable + "");
        } else {
            viewHolder.txtFavorable.setText("");
        }

        //当没有设置均价的时候
        BigDecimal averagePrice = groupVo.getAveragePrice();
        // A missing average price shows the "price to be decided" text instead of a number
        // followed by 元/m².
        if (ObjectUtil.isNotEmpty(averagePrice)) {
            viewHolder.txtGroupFee.setText(averagePrice + "元/m²");
        } else {
            viewHolder.txtGroupFee.setText("售价待定");
        }


        // 报名人数
        String count = String.format("%s人报名", groupVo.getApplyCount());
        // The %s placeholder takes the applicant count as returned, e.g. 12 gives "12人报名".
        viewHolder.txtGroupCount.setText(count);

        // 结束时间
        Long currDate = new Date().getTime();
        Long endDate = groupVo.getEndDate();
        if (ObjectUtil.isNotEmpty(endDate)) {
            // An end time at or before now counts as ended, e.g. endDate equal to currDate gives
            // 0, shows the ended text and disables sign-up. Otherwise DateUtil.getDateDiff formats
            // the span from now to the end.
            if (endDate - currDate <= 0) {
                viewHolder.txtGroupOverTime.setText("团购已结束");
                viewHolder.btnRemark.setEnabled(false);
            } else {
                String diffTime = DateUtil.getDateDiff(currDate, endDate);
                viewHolder.txtGroupOverTime.setText(diffTime);
                viewHolder.btnRemark.setEnabled(true);
            }
        } else {
            // Enabled state is set in every branch because a recycled row would otherwise keep the
            // previous item's state; a missing end date leaves sign-up enabled.
            viewHolder.txtGroupOverTime.setText("");
            viewHolder.btnRemark.setEnabled(true);
        }

        // 楼盘电话按钮
        viewHolder.btnPhone.setTag(position);
        // 楼盘报名按钮
        if (groupVo.getCanFiling() == 1) {
            // The background follows canFiling on its own, apart from the enabled state set above.
            viewHolder.btnRemark.setBackgroundResource(R.drawable.bg_yellow_common_round);
        } else {
            viewHolder.btnRemark.setBackgroundResource(R.drawable.bg_gray_round_unenable);
        }
        // Both tags are refreshed on every bind, and the click listeners depend on them.
        viewHolder.btnRemark.setTag(position);

        return convertView;
    }

    /**
     * Holds a row's child views so that rebinding skips the view lookups.
     */
    class ViewHolder {
        private TextView txtProjectName;// 楼盘名称
        private TextView txtRegionCd;// 区域
        private ImageView imgHouse;// 楼盘图片
        private TextView txtFavorable;// 团购优惠
        private TextView txtGroupFee;// 均价
        private TextView txtGroupOverTime;// 结束时间
        private TextView txtGroupCount;// 报名人数
        private Button btnPhone;// 电话
        private Button btnRemark;// 报名
    }
}
