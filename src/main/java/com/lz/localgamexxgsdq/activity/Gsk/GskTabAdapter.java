/*
 * Binds each GskTabBean to a tab cell with its name; a selected tab gets a visible underline, 15dp
 * text and a 1.0 stroke, while others get no line, 14dp text and a 0.7 stroke.
 */
package com.lz.localgamexxgsdq.activity.Gsk;

import android.content.Context;
import android.util.TypedValue;
import android.view.View;

import com.lz.localgamexxgsdq.R;
import com.lz.localgamexxgsdq.view.FitSizeTextView;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.util.List;

public class GskTabAdapter  extends CommonAdapter<GskTabBean> {
    private Context context;
    public GskTabAdapter(Context context, int layoutId, List<GskTabBean> datas) {
        super(context, layoutId, datas);
        this.context=context;

    }

    @Override
    protected void convert(ViewHolder holder, GskTabBean item, int position) {

        final FitSizeTextView tvName=holder.getView(R.id.tv_name);
        tvName.setText(item.getTabname());
        final View line=holder.getView(R.id.line);
        // Both branches set every style property because cells are recycled; skipping one would
        // leave the previous item's styling in place.
        if (item.isSelected())
        {
            line.setVisibility(View.VISIBLE);
            tvName.setTextSize(TypedValue.COMPLEX_UNIT_DIP,15);
            tvName.setTextStrokeWidth(1.0f);
        }
        else
        {
            line.setVisibility(View.GONE);
            tvName.setTextSize(TypedValue.COMPLEX_UNIT_DIP,14);
            tvName.setTextStrokeWidth(0.7f);
        }
    }

}
