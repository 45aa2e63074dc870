/*
 * Binds ZhutiBean items to cells showing a drawable icon and the zhuti name.
 */
package com.lz.localgamexxgsdq.activity.Index;

import android.content.Context;
import android.widget.ImageView;
import android.widget.TextView;

import com.lz.localgamexxgsdq.R;
import com.lz.localgamexxgsdq.bean.ZhutiBean;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.util.List;

public class IndexZhutiAdapter extends CommonAdapter<ZhutiBean> {
    private Context context;
    public IndexZhutiAdapter(Context context, int layoutId, List<ZhutiBean> datas) {
        super(context, layoutId, datas);
        this.context=context;
    }

    @Override
    protected void convert(ViewHolder holder, ZhutiBean item, int position) {

        ImageView image=holder.getView(R.id.iv_icon);
        TextView tv_name=holder.getView(R.id.tv_name);

        // getIconId is used directly as a drawable resource id.
        image.setImageResource(item.getIconId());
        tv_name.setText(item.getZhuti());
    }
}
