/*
 * Binds GushiBean items to list cells with the title, "dynasty·author", the body text with its
 * newlines stripped, and a go button hidden when getOrigin() returns 9. Lock state comes from
 * LockPointsManager under the key "unlock_gushi_" plus the gsid. Items with lock type 0, or any
 * unlocked item, show the stored moxie score from DbService. A locked item shows the ad lock icon
 * for type 1 and the VIP lock icon for type 2.
 */
package com.lz.localgamexxgsdq.activity.Index;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lz.localgamexxgsdq.R;
import com.lz.localgamexxgsdq.bean.GushiBean;
import com.lz.localgamexxgsdq.bean.LockPointBean;
import com.lz.localgamexxgsdq.utils.LockPointsManager;
import com.lz.localgamexxgsdq.utils.db.DbService;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.util.List;

public class IndexGushiAdapter extends CommonAdapter<GushiBean> {
    private Context context;

    public IndexGushiAdapter(Context context, int layoutId, List<GushiBean> datas) {
        super(context, layoutId, datas);
        this.context = context;
    }

    @Override
    protected void convert(ViewHolder holder, GushiBean item, int position) {

        TextView tvTitle = holder.getView(R.id.tv_title);
        TextView tvAuthor = holder.getView(R.id.tv_author);
        TextView tvZhengwen = holder.getView(R.id.tv_zhengwen);
        LinearLayout llScore= holder.getView(R.id.ll_score);
        TextView tvScore= holder.getView(R.id.tv_score);
        ImageView ivLockAd=holder.getView(R.id.iv_lock_ad);
        ImageView ivLockVip=holder.getView(R.id.iv_lock_vip);

        tvTitle.setText(item.getTitle());
        tvAuthor.setText(item.getChaodai() + "·" + item.getAuthor());
        // Removing every "\n" joins the body into one continuous run of text for the cell.
        tvZhengwen.setText(item.getZhengwen().replace("\n", ""));

        TextView tvGo=holder.getView(R.id.btn_go);
        if (item.getOrigin()==9)tvGo.setVisibility(View.GONE);
        else tvGo.setVisibility(View.VISIBLE);

        // For example, gsid 12 gives "unlock_gushi_12"; the branches below read the locktype of
        // the returned bean, not the item's own locktype.
        String lockId="unlock_gushi_"+item.getGsid();
        LockPointBean lockPointBean=LockPointsManager.getInstance(context).checkUnLockStatus(lockId,item.getLocktype());
        // Each branch sets the score row and both lock icons, so a recycled cell never keeps
        // another item's lock state.
        if (lockPointBean.getLocktype()==0) {
            checkScore(item, llScore, tvScore);
            ivLockAd.setVisibility(View.GONE);
            ivLockVip.setVisibility(View.GONE);
        }
        else if (lockPointBean.getLocktype()==1)
        {
            if (lockPointBean.isUnlock()) {
                checkScore(item, llScore, tvScore);
                ivLockAd.setVisibility(View.GONE);
                ivLockVip.setVisibility(View.GONE);
            }
            else {
                llScore.setVisibility(View.GONE);
                ivLockAd.setVisibility(View.VISIBLE);
                ivLockVip.setVisibility(View.GONE);
            }
        }
        else if (lockPointBean.getLocktype()==2)
        {
            if (lockPointBean.isUnlock()) {
                checkScore(item, llScore, tvScore);
                ivLockAd.setVisibility(View.GONE);
                ivLockVip.setVisibility(View.GONE);
            }
            else {
                llScore.setVisibility(View.GONE);
                ivLockAd.setVisibility(View.GONE);
                ivLockVip.setVisibility(View.VISIBLE);
            }
        }
    }

    //检查默写
    private void checkScore(GushiBean item, LinearLayout llScore, TextView tvScore) {
        // A negative score hides the row; any score of zero or more is shown, so 85 gives "85分"
        // and 0 gives "0分".
        int gs_id=item.getGsid();
        int score=DbService.getInstance(context).queryMoXieScore(gs_id);
        if (score>=0)
        {
            tvScore.setText(score+"分");
            llScore.setVisibility(View.VISIBLE);
        }
        else llScore.setVisibility(View.GONE);
    }

}
