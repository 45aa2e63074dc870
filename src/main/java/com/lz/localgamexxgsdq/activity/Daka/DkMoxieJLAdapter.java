/*
 * Binds one record row per poem: date, title, dynasty and author, the body joined into one line,
 * and the score when present. A row whose date equals the row above hides its date, so only
 * consecutive records with equal dates share one heading. The lock icons and the go button stay
 * hidden in this list.
 */
package com.lz.localgamexxgsdq.activity.Daka;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lz.localgamexxgsdq.R;
import com.lz.localgamexxgsdq.bean.GushiBean;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.util.List;

public class DkMoxieJLAdapter extends CommonAdapter<GushiBean> {
    private Context context;
    /**
     * Kept to look up the previous row when deciding whether this row's date is shown.
     */
    private List<GushiBean> mListDatas;

    public DkMoxieJLAdapter(Context context, int layoutId, List<GushiBean> datas) {
        super(context, layoutId, datas);
        this.context = context;
        mListDatas = datas;
    }

    @Override
    protected void convert(ViewHolder holder, GushiBean bean, int position) {
        TextView tv_dtime = holder.getView(R.id.tv_dtime);
        TextView tv_title = holder.getView(R.id.tv_title);
        TextView tv_author = holder.getView(R.id.tv_author);
        TextView tv_zhengwen = holder.getView(R.id.tv_zhengwen);
        LinearLayout ll_score = holder.getView(R.id.ll_score);
        TextView tv_score = holder.getView(R.id.tv_score);
        TextView btn_go = holder.getView(R.id.btn_go);
        ImageView iv_lock_ad = holder.getView(R.id.iv_lock_ad);
        ImageView iv_lock_vip = holder.getView(R.id.iv_lock_vip);

        tv_dtime.setText(bean.getDtime());
        tv_title.setText(bean.getTitle());
        tv_author.setText(bean.getChaodai() + "·" + bean.getAuthor());
        // Removes newlines so the poem body reads as one continuous line.
        tv_zhengwen.setText(bean.getZhengwen().replace("\n", ""));

        // A negative score hides the score block; zero or more shows it, e.g. "85分".
        if (bean.getScore() >= 0) {
            tv_score.setText(bean.getScore() + "分");
            ll_score.setVisibility(View.VISIBLE);
        } else {
            ll_score.setVisibility(View.GONE);
        }

        // 与上一条日期相同时不重复显示日期
        if (position > 0 && mListDatas.get(position - 1).getDtime().equals(mListDatas.get(position).getDtime())) {
            // Both branches set visibility because recycled holders keep the previous row's state.
            tv_dtime.setVisibility(View.GONE);
        } else {
            tv_dtime.setVisibility(View.VISIBLE);
        }

        // Always hidden here, reset on every bind for the same recycling reason.
        btn_go.setVisibility(View.GONE);
        iv_lock_ad.setVisibility(View.GONE);
        iv_lock_vip.setVisibility(View.GONE);
    }


}
