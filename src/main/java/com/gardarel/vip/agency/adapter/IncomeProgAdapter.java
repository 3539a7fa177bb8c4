/*
 * Binds each IncomeProgBak to a row with a labelled check box and two text fields, keeping a view
 * holder in the tag of each inflated row.
 */
package com.gardarel.vip.agency.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import com.gardarel.vip.agency.R;
import com.gardarel.vip.agency.model.IncomeProgBak;

public class IncomeProgAdapter extends CommonListAdapter<IncomeProgBak> {

    public IncomeProgAdapter(Context context) {
        super(context);
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder vh = null;
        if (convertView == null) {
            vh = new ViewHolder();
            // Inflates with the inherited mContext for each new row instead of a cached inflater.
            convertView = LayoutInflater.from(mContext).inflate(R.layout.incomeprog_layout, null);
            vh.cbLeft = (CheckBox) convertView.findViewById(R.id.cbLeft);
            vh.txtProgType = (TextView) convertView.findViewById(R.id.txtProgType);
            vh.txtIncome = (TextView) convertView.findViewById(R.id.txtIncome);

            convertView.setTag(vh);
        } else {
            vh = (ViewHolder) convertView.getTag();
        }

        IncomeProgBak incomeProg = mList.get(position);
        // Only the check box's label is set here; getView leaves its checked state as it is.
        vh.cbLeft.setText(incomeProg.getJiangType());
        vh.txtProgType.setText(incomeProg.getProgType());
        vh.txtIncome.setText(incomeProg.getProgIcome());

        return convertView;
    }

    class ViewHolder {
        private CheckBox cbLeft;
        private TextView txtProgType;
        private TextView txtIncome;
    }
}
