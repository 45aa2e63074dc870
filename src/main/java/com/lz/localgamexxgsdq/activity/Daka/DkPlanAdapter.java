/*
 * Binds one grade entry to its row: the label, its poem count in parentheses, a check mark shown
 * only when the entry is checked, and a dashed separator shown only when the entry asks for it.
 * Each visibility is set in both branches so recycled rows never keep the previous entry's state.
 */
package com.lz.localgamexxgsdq.activity.Daka;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.lz.localgamexxgsdq.R;
import com.lz.localgamexxgsdq.view.DashedLineView;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.util.List;

public class DkPlanAdapter extends CommonAdapter<PlanGradeBean> {
    private Context context;

    public DkPlanAdapter(Context context, int layoutId, List<PlanGradeBean> datas) {
        super(context, layoutId, datas);
        this.context = context;
    }

    @Override
    protected void convert(ViewHolder holder, PlanGradeBean bean, int position) {
        DashedLineView dashedLine = holder.getView(R.id.dashedLine);
        TextView tv_grade = holder.getView(R.id.tv_grade);
        TextView tv_gscnt = holder.getView(R.id.tv_gscnt);
        ImageView iv_checkbox = holder.getView(R.id.iv_checkbox);

        tv_grade.setText(bean.getGrade());
        // Shows the count as e.g. "(12)", using whatever the server merge last stored.
        tv_gscnt.setText("(" + bean.getGscnt() + ")");

        // The check mark is the only checked indicator, so toggling needs the row to be rebound.
        if (bean.isChecked()) {
            iv_checkbox.setVisibility(View.VISIBLE);
        } else {
            iv_checkbox.setVisibility(View.GONE);
        }
        if (bean.isShowSplitLine()) {
            dashedLine.setVisibility(View.VISIBLE);
        } else {
            dashedLine.setVisibility(View.GONE);
        }
    }
}
