/*
 * Lists the sales counselors for one project, each with avatar, name and star rating, and offers
 * an in-app chat and a call-back appointment per row. getView reuses a ViewHolder but attaches
 * fresh click listeners on every bind. An appointment runs through alertDialog, then
 * sendNewAppointment, which starts a ThreedRequest holding this adapter's handler and code 0;
 * handleMessage treats code 0 as the appointment reply. The field counselorCallLimitKey is set
 * when the dialog is confirmed and read when that reply is handled. Through ACache it keeps the
 * same phone pair from booking again within 1800 seconds.
 */
package com.gardarel.vip.agency.adapter;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.RatingBar;
import android.widget.TextView;

import com.gardarel.vip.agency.R;
import com.gardarel.vip.agency.app.App;
import com.gardarel.vip.agency.model.HouseService;
import com.gardarel.vip.agency.ui.activity.LoginActivity;
import com.gardarel.vip.agency.util.ACache;
import com.gardarel.vip.agency.util.ApkplusUtil;
import com.gardarel.vip.agency.util.ObjectUtil;
import com.gardarel.vip.agency.util.SharePreferenceUtil;
import com.gardarel.vip.agency.util.ThreedRequest;
import com.gardarel.vip.agency.util.Tools;
import com.gardarel.vip.agency.util.VerifyUtil;
import com.gardarel.vip.agency.widget.CircleImageView;

import java.util.Date;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * 房店附近服务介绍列表
 */
public class HouseServiceAdapter extends CommonListAdapter<HouseService> {
    /**
     * Kept apart from the inherited mContext and used for opening chat and for the reply toasts.
     */
    private Context context;
    private Activity mActivity;
    private LayoutInflater mInflater;

    /**
     * Holds salePhone + userPhone of the most recently confirmed booking; the handler writes the
     * cache entry under whatever this holds when the reply is handled.
     */
    private String counselorCallLimitKey;// 预约确定的时候，针对每一个销售顾问设置缓存.
    /**
     * Sent unchanged as the projectName field of every appointment.
     */
    private String projectName = "";// 预约时提交的楼盘名称

    public HouseServiceAdapter(Context context, String projectName) {
        super(context);
        this.context = context;
        mInflater = LayoutInflater.from(context);
        this.projectName = projectName;

        // The cast needs an Activity context; mActivity is used to switch to LoginActivity.
        mActivity = (Activity) context;
        // The handler is built here so it exists before any appointment can be sent.
        initHandler();
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // Read before the view setup so the call-back listener below can capture this exact item.
        final HouseService houseService = mList.get(position);
        ViewHolder viewHolder = null;
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = mInflater.inflate(R.layout.house_service_item, null);

            // 头像
            viewHolder.imgAvatar = (CircleImageView) convertView.findViewById(R.id.imgAvatar);
            // 评分
            viewHolder.ratingbarIndicator = (RatingBar) convertView.findViewById(R.id.ratingbarIndicator);
            // 销售名字
            viewHolder.txtName = (TextView) convertView.findViewById(R.id.txtName);

            // 预约回电
            viewHolder.txtOrderRecall = (TextView) convertView.findViewById(R.id.txtOrderRecall);

            // online即时聊天
            viewHolder.txtOnlineIm = (TextView) convertView.findViewById(R.id.txtOnlineIm);

            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        // 在线即时通信
        viewHolder.txtOnlineIm.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                final int pos = Integer.parseInt(v.getTag().toString());
                final HouseService houseService = mList.get(pos);

                String personName = houseService.getPersonName();
                // personName is split on commas and its first part is used as the chat account,
                // e.g. "abc,def" opens chat with "abc". An empty name gives null, so a logged-in
                // user gets no action.
                String[] address = ObjectUtil.isNotEmpty(personName) ? personName.split(",") : null;
                // A missing App.userInfo sends the user to the login screen before any chat is
                // opened.
                if (!ObjectUtil.isNotEmpty(App.userInfo)) {//去登录
                    Tools.changeActivity(mActivity, LoginActivity.class, null);

                } else if (ObjectUtil.isNotEmpty(address)) {
                    String serviceUsername = address[0];

                    // 客服名称缓存(以userId+projectId作为缓存Key)
                    Long projectId = mList.get(pos).getProjectId();
                    if (ObjectUtil.isNotEmpty(App.userInfo)) {
                        // The key joins the user id and project id as text, e.g. "7" and 42 give
                        // "742".
                        String key = App.userInfo.getUserid() + "" + projectId;
                        SharePreferenceUtil.getInstance().setStringValue(mContext, key, serviceUsername);
                    }

                    ApkplusUtil.openGardarelIM(context, serviceUsername);
                }
            }
        });

        //店客预约回电
        viewHolder.txtOrderRecall.setOnClickListener(new View.OnClickListener() {

            // Captures houseService from this bind instead of using the tag; it is replaced on
            // every rebind, so it always matches the row.
            @Override
            public void onClick(View v) {
                // 销售联系电话
                String mobile = houseService.getTelephone();
                // Without a telephone no dialog opens; a toast explains that the appointment can't
                // be made.
                if (ObjectUtil.isNotEmpty(mobile)) {
                    alertDialog(mContext, "提示", mobile);
                } else {
                    Tools.openToastShort(mContext, "服务顾问没有留手机号码，无法预约。");
                }
            }
        });

        // 头像
        String imgUrl = houseService.getIconUrl();
        if (ObjectUtil.isNotEmpty(imgUrl)) {
            // No size query is passed for avatars, unlike the other image loads.
            App.mImageWorker.loadBitmap(imgUrl, null, viewHolder.imgAvatar);
        } else {
            // The default avatar is set explicitly so a recycled row does not keep the previous
            // counselor's picture.
            viewHolder.imgAvatar.setImageResource(R.drawable.icon_avatar);
        }

        // 姓名
        String name = houseService.getPersonName();
        if (ObjectUtil.isNotEmpty(name)) {
            viewHolder.txtName.setText(name);
        } else {
            viewHolder.txtName.setText("");
        }

        // 评分星星
        String score = houseService.getScore();
        if (ObjectUtil.isNotEmpty(score)) {
            // The score must parse as a float, e.g. "4.5" gives four and a half stars; a
            // non-numeric string throws NumberFormatException here.
            float rate = Float.parseFloat(score);
            viewHolder.ratingbarIndicator.setRating(rate);
        } else {
            viewHolder.ratingbarIndicator.setRating(0);
        }

        // Both tags are set on every bind, but only the chat listener reads its tag.
        viewHolder.txtOrderRecall.setTag(position);
        viewHolder.txtOnlineIm.setTag(position);
        return convertView;
    }

    static class ViewHolder {
        private CircleImageView imgAvatar;// 头像
        private RatingBar ratingbarIndicator;// 评分
        private TextView txtName;// 姓名
        private TextView txtOrderRecall;// 预约回电
        private TextView txtOnlineIm;// 在线聊天
    }

    /**
     * Static, so one reference is shared by all adapter instances; cancel and confirm dismiss
     * whichever dialog was last shown through it.
     */
    private static AlertDialog dialogC;

    /**
     * 预约确认框
     *
     * @param context
     * @param title
     * @param salePhone
     */
    public void alertDialog(final Context context, String title, final String salePhone) {
        // Builds the booking dialog, which has a phone input, and shows the title as given.
        View view = LayoutInflater.from(context).inflate(R.layout.call_dialog_layout, null);

        // 弹出框标题
        TextView txtDialogTitle = (TextView) view.findViewById(R.id.txtDialogTitle);
        txtDialogTitle.setText(title);

        final EditText edtCall = (EditText) view.findViewById(R.id.edtCall);
        TextView txtDialogConfirm = (TextView) view.findViewById(R.id.txtDialogConfirm);
        TextView txtDialogCancel = (TextView) view.findViewById(R.id.txtDialogCancel);
        txtDialogCancel.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dialogC.dismiss();
            }
        });

        // 确定按钮
        txtDialogConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String userPhone = edtCall.getText().toString();
                // 验证用户手机号码格式
                if (!VerifyUtil.checkPhone(userPhone)) {
                    Tools.openToastShort(context, R.string.verify_mobile);
                } else {
                    // Pairs counselor and user phones, so the limit applies per user phone per
                    // counselor.
                    counselorCallLimitKey = salePhone + userPhone;
                    String callLimitValue = ACache.get(mContext).getAsString(counselorCallLimitKey);
                    // A cached value means a booking for this pair was recorded within the last 30
                    // minutes, so no request is sent.
                    if (ObjectUtil.isNotEmpty(callLimitValue)) {
                        Tools.openToastLong(mContext, "您已经预约过该顾问，每个顾问30分钟内只能预约1次");
                    } else {
                        // 在线预约
                        sendNewAppointment(salePhone, userPhone, projectName);
                    }
                    // Once the phone passes validation, the dialog closes whether or not a request
                    // was sent.
                    dialogC.dismiss();
                }
            }
        });

        // 构造弹出框
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setView(view);
        builder.create();
        // Builder.show() creates and shows the dialog, and dialogC keeps that instance; the result
        // of create() above is discarded.
        dialogC = builder.show();
        // Tapping outside the dialog also closes it.
        dialogC.setCanceledOnTouchOutside(true);
    }

    /**
     * 在线预约接口
     *
     * @param salePhone
     * @param userPhone
     * @param projectName
     */
    public void sendNewAppointment(String salePhone, String userPhone, String projectName) {
        // The LinkedHashMap keeps the form fields in insertion order, and srcType is always "1".
        Map<String, String> map = new LinkedHashMap<String, String>();
        map.put("salePhone", salePhone);
        map.put("userPhone", userPhone);
        map.put("projectName", projectName);// 楼盘名称
        map.put("srcType", "1");

        // The code 0 passed here is the value that handleMessage matches for this reply.
        ThreedRequest request = new ThreedRequest(handler, 0, map, "agency/member/sendNewAppointment");
        ObjectUtil.startThreed(request);
    }

    private Handler handler;

    private void initHandler() {
        handler = new Handler(new Handler.Callback() {

            @Override
            public boolean handleMessage(Message msg) {
                switch (msg.what) {
                    case 0:
                        // The limit entry is written and the server's description toasted only
                        // when the response has a non-empty code; with no code a generic
                        // server-error toast appears and nothing is cached.
                        if (ObjectUtil.isNotEmpty(Tools.getJsonCode(msg))) {
                            // Stores the current time under the key with an 1800-second lifetime,
                            // the 30 minutes named in the toast at the check.
                            ACache.get(mContext).put(counselorCallLimitKey, new Date().toString(),
                                    1800);// 30分钟只能电话预约一次
                            String errorDesc = Tools.getJsonDesc(msg);
                            Tools.openToastLong(context, errorDesc);
                        } else {
                            Tools.openToastLong(context, "服务器错误");
                        }
                        break;
                    default:
                        break;
                }
                // Returning false lets the Handler's own handleMessage run after this callback.
                return false;
            }
        });
    }
}
