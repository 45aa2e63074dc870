/*
 * Binds each GushiBean to the SckCardView with id cardView in the item layout, passing true as
 * setGushiBean's second argument.
 */
package com.lz.localgamexxgsdq.activity.Sck;

import android.content.Context;

import com.lz.localgamexxgsdq.R;
import com.lz.localgamexxgsdq.bean.GushiBean;
import com.lz.localgamexxgsdq.utils.ShakeUtils.AntiShake;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.util.List;

public class SckCardAdapter extends CommonAdapter<GushiBean> {
    private Context context;
    public AntiShake mAntiShake;
    private int total;

    public void setTotal(int total) {
        this.total = total;
    }

    public SckCardAdapter(Context context, int layoutId, List<GushiBean> datas) {
        super(context, layoutId, datas);
        this.context = context;
        mAntiShake = new AntiShake();
    }

    @Override
    protected void convert(ViewHolder holder, final GushiBean bean, int position) {
        // The item layout must contain a SckCardView with id cardView.
        SckCardView cardView = holder.getView(R.id.cardView);
        cardView.setGushiBean(bean, true);

    }

}
