/*
 * Supplies counselor names to a selection dialog, one dialog_item row per CounselorVo, reusing
 * recycled rows through a holder kept in the view tag.
 */
package com.gardarel.vip.agency.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.gardarel.vip.agency.R;
import com.gardarel.vip.agency.model.CounselorVo;
import com.gardarel.vip.agency.util.ObjectUtil;

/**
 * @Description：顾问选择对话框适配器
 */
@SuppressLint("SimpleDateFormat")
public class CounselorDialogAdapter extends CommonListAdapter<CounselorVo> {
    /**
     * Created once in the constructor from the passed context and reused for every row inflate.
     */
    private LayoutInflater mInflater = null;

    public CounselorDialogAdapter(Context context) {
        super(context);
        mInflater = LayoutInflater.from(context);
    }

    @Override
    @SuppressLint("ResourceAsColor")
    public View getView(int position, View convertView, ViewGroup parent) {
        final CustomerDialogHolder holder;
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.dialog_item, null);
            // 根据自定义的Item布局加载布局
            holder = new CustomerDialogHolder();
            holder.txtDialogItem = (TextView) convertView.findViewById(R.id.txtDialogItem);
            convertView.setTag(holder);
        } else {
            holder = (CustomerDialogHolder)convertView.getTag();
        }

        // Rows are filled only while the inherited list has entries; with an empty list the row is
        // returned as inflated or recycled, with nothing bound.
        if(!mList.isEmpty()) {
            String personName = mList.get(position).getPersonName();
            // An empty name clears the TextView, so a reused view does not keep the text it
            // last held.
            if(ObjectUtil.isNotEmpty(personName)) {
                holder.txtDialogItem.setText(personName);
            } else {
                holder.txtDialogItem.setText("");
            }
        }
        
        return convertView;
    }

    /**
     * Static, so it keeps no reference to the adapter; it holds the single text view of
     * dialog_item.
     */
    static class CustomerDialogHolder {
        TextView txtDialogItem;
    }
}
