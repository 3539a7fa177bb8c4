/*
 * Lists the projects filed for a customer, each with its counselor and with buttons to change the
 * counselor or remove the project. getView inflates a new row on every call, ignores convertView,
 * and stores the looked-up views in the adapter's own fields. Both buttons report to the listener
 * registered through setOnCustomerChangeClickListener. Each sends COUNSELOR_CHANGE or
 * COUNSELOR_DELETE with the row position, so that listener must be set before any button is
 * tapped.
 */
package com.gardarel.vip.agency.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

import com.gardarel.vip.agency.R;
import com.gardarel.vip.agency.model.CounselorVo;
import com.gardarel.vip.agency.model.FilingProjectVo;
import com.gardarel.vip.agency.util.ObjectUtil;

public class IntentHouseAdapter extends CommonListAdapter<FilingProjectVo> {

    /**
     * Overwritten on every getView call and holds the counselor of the row bound last.
     */
    private CounselorVo counselor = null;
    /**
     * These view fields are reassigned on each getView, so they point at the most recently built
     * row only.
     */
    TextView txtIHName=null;
    TextView txtIHCounselor=null;
    TextView txtIHCounselorChange=null;
    ImageButton imgbtnIHDelete=null;
    TextView txtIHCounselorDesc=null;
    private OnCustomerChangeClickListener listener = null;
    /**
     * Action codes passed as the first argument of the listener's onClick.
     */
    public static final int COUNSELOR_CHANGE = 1;
    public static final int COUNSELOR_DELETE = 2;
    private LayoutInflater mInflater;

    public IntentHouseAdapter(Context mContext) {
        super(mContext);
        mInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // Each row is freshly inflated, so the visibility changes below start from the layout
        // defaults and need no resetting.
        View view=mInflater.inflate(R.layout.intent_house_item, null);
        txtIHName=(TextView)view.findViewById(R.id.txtIHName);
        txtIHCounselor=(TextView)view.findViewById(R.id.txtIHCounselor);
        txtIHCounselorChange=(TextView)view.findViewById(R.id.txtIHCounselorChange);
        imgbtnIHDelete=(ImageButton)view.findViewById(R.id.imgbtnIHDelete);
        txtIHCounselorDesc=(TextView) view.findViewById(R.id.txtIHCounselorDesc);

        FilingProjectVo filing = mList.get(position);
        txtIHName.setText(filing.getProjectName());

        counselor = filing.getCounselor();
        // With a counselor but no name only the label is hidden; with no counselor the label, name
        // and change link are all hidden.
        if(ObjectUtil.isNotEmpty(counselor)){
            String personName = filing.getCounselor().getPersonName();
            if (ObjectUtil.isNotEmpty(personName)) {
                txtIHCounselor.setText(personName);
            }else{
                txtIHCounselorDesc.setVisibility(View.INVISIBLE);
            }
        }else{
            txtIHCounselorDesc.setVisibility(View.INVISIBLE);
            txtIHCounselor.setVisibility(View.INVISIBLE);
            txtIHCounselorChange.setVisibility(View.INVISIBLE);
        }
        //只有一个销售顾问或者没有销售顾问，不能更换(隐藏)
        if (ObjectUtil.isNotEmpty(filing.getIsOneOrNoCounselor()) && filing.getIsOneOrNoCounselor()) {
            txtIHCounselorChange.setVisibility(View.INVISIBLE);
        }
        // 更换销售顾问
        txtIHCounselorChange.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reports the position captured at bind time along with the action code.
                listener.onClick(COUNSELOR_CHANGE, position);
            }
        });

        //楼盘移除(删除)
        imgbtnIHDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onClick(COUNSELOR_DELETE, position);
            }
        });

        return view;
    }

    public void setOnCustomerChangeClickListener(
            OnCustomerChangeClickListener listener) {

        this.listener = listener;
    }

    /**
     * Implemented by the host to act on a change or delete request for the row at the given
     * position.
     */
    public interface OnCustomerChangeClickListener {
        public void onClick(int action, int position);
    }

    class ViewHolder {
        private TextView txtIHName;
        private TextView txtIHCounselor;
        private TextView txtIHCounselorChange;
        private ImageButton imgbtnIHDelete;
    }

}
