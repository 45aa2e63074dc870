/*
 * Binds AuthorBean items to cells showing the icon resource and author name, with a leading margin
 * view visible only on the first cell.
 */
package com.lz.localgamexxgsdq.activity.Index;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.lz.localgamexxgsdq.R;
import com.lz.localgamexxgsdq.bean.AuthorBean;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.util.List;

public class IndexAuthorAdapter extends CommonAdapter<AuthorBean> {
    private Context context;
    public IndexAuthorAdapter(Context context, int layoutId, List<AuthorBean> datas) {
        super(context, layoutId, datas);
        this.context=context;
    }

    @Override
    protected void convert(ViewHolder holder, AuthorBean item, int position) {

        View leftMarginV=holder.getView(R.id.leftMarginV);

        ImageView image=holder.getView(R.id.iv_icon);
        TextView tv_name=holder.getView(R.id.tv_name);

        image.setImageResource(item.getIconId());
        tv_name.setText(item.getAuthor());
        // The else branch matters because a recycled holder may last have shown position 0;
        // without it the extra margin would reappear in later cells.
        if (position==0) leftMarginV.setVisibility(View.VISIBLE);
        else leftMarginV.setVisibility(View.GONE);
    }

}
