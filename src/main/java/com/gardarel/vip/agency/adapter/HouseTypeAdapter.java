/*
 * Shows a project's floor plans, each row with a thumbnail and a title made from plan name, type
 * and area. getView reuses a ViewHolder kept in the view tag and gets the title from getTypeDesc,
 * which reads the item at the same mList position.
 */
package com.gardarel.vip.agency.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.gardarel.vip.agency.R;
import com.gardarel.vip.agency.app.App;
import com.gardarel.vip.agency.model.ProjectLayoutVo;
import com.gardarel.vip.agency.util.ObjectUtil;

/**
 * 房店户型列表
 */
public class HouseTypeAdapter extends CommonListAdapter<ProjectLayoutVo> {

    private LayoutInflater mInflater;

    public HouseTypeAdapter(Context context) {
        super(context);
        // The inflater is fetched once here and reused for every new row.
        mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder = null;
        // Only a new row gets a holder and lookups; recycled rows take the holder from their tag.
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = mInflater.inflate(R.layout.house_type_item, null);

            viewHolder.imgHouseType = (ImageView) convertView.findViewById(R.id.imgHouseType);// 户型图片
            viewHolder.txtTitle = (TextView) convertView.findViewById(R.id.txtTitle);// 户型标题
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        // view填充数据
        ProjectLayoutVo houseType = mList.get(position);
        // 户型标题
        String desc = getTypeDesc(position);
        viewHolder.txtTitle.setText(desc);
        // 户型图片
        App.mImageWorker.loadBitmap(houseType.getLayoutSourceImg(), "?w=200&h=137", viewHolder.imgHouseType);

        return convertView;
    }

    /**
     * 获得户型描述（户型名称+户型类型+户型面积）
     *
     * @param pos
     * @return
     */
    private String getTypeDesc(int pos) {
        String result = "";
        ProjectLayoutVo layoutVo = mList.get(pos);
        String houseTypeName = layoutVo.getHouseTypeName();
        String houseType = layoutVo.getHouseType();
        String buildArea = layoutVo.getBuildArea();
        // Appends only the non-empty parts, with two spaces after name and type and ㎡ after area;
        // e.g. "A", "3室2厅", "89" give "A  3室2厅  89㎡". With no area the text ends in two spaces,
        // and with no parts it is "".
        if (ObjectUtil.isNotEmpty(houseTypeName)) {
            result = result + houseTypeName + "  ";
        }
        if (ObjectUtil.isNotEmpty(houseType)) {
            result = result + houseType + "  ";
        }
        if (ObjectUtil.isNotEmpty(buildArea)) {
            result = result + buildArea + "㎡";
        }
        return result;
    }

    class ViewHolder {
        private ImageView imgHouseType;// 户型图片
        private TextView txtTitle;// 户型名称
    }
}
