/*
 * A full-size overlay shown when a scene is out of tili, offering a rewarded video or a VIP
 * purchase. setTiliScene must run first: it stores the scene key that the ad and TiliManager calls
 * use and picks which of the two panels is visible. Every click goes through one listener guarded
 * by AntiShake. Closing hides the parent and removes all of its children, then reports close() or
 * success() to the optional INoTiliFloatComplete callback.
 */
package com.lz.localgamexxgsdq.activity.Index;

import android.content.Context;
import android.text.Html;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lz.localgamexxgsdq.R;
import com.lz.localgamexxgsdq.interfac.IOnPaySuccess;
import com.lz.localgamexxgsdq.utils.AdManager;
import com.lz.localgamexxgsdq.utils.CzVipManager;
import com.lz.localgamexxgsdq.utils.ShakeUtils.AntiShake;
import com.lz.localgamexxgsdq.utils.TiliManager;
import com.lz.lzadutis.bean.AdErrorBean;
import com.lz.lzadutis.bean.AdShowBean;
import com.lz.lzadutis.bean.AdSuccessBean;
import com.lz.lzadutis.utils.AdUtils.AdPlayUtil;

public class NoTiliFloatView extends FrameLayout {
    /**
     * These are two alternative panels, and setTiliScene leaves exactly one of them visible.
     */
    private FrameLayout ll_ad_vip, ll_vip;
    private TextView tv_title_1, tv_des_1, tv_title_2, tv_des_2;
    /**
     * Stays null until setTiliScene runs, and is passed unchanged to AdManager and TiliManager.
     */
    private String tiliScene;
    private INoTiliFloatComplete complete;

    public INoTiliFloatComplete getComplete() {
        return complete;
    }

    public void setComplete(INoTiliFloatComplete complete) {
        this.complete = complete;
    }

    public NoTiliFloatView(Context context) {
        this(context, null, 0);
    }

    public NoTiliFloatView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        View view = View.inflate(context, R.layout.view_no_tili_float, null);
        // The inflated content fills this frame, so fl_root covers the whole overlay and a tap
        // anywhere outside the buttons closes it.
        addView(view, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        // mAntiShake must exist before any click arrives, because onPageViewClick calls it without
        // a null check.
        mAntiShake = new AntiShake();
        ll_ad_vip = view.findViewById(R.id.ll_ad_vip);
        ll_vip = view.findViewById(R.id.ll_vip);
        tv_title_1 = view.findViewById(R.id.tv_title_1);
        tv_des_1 = view.findViewById(R.id.tv_des_1);
        tv_title_2 = view.findViewById(R.id.tv_title_2);
        tv_des_2 = view.findViewById(R.id.tv_des_2);
        // All six clickable ids share mClickListener and are told apart by id in onPageViewClick.
        view.findViewById(R.id.fl_root).setOnClickListener(mClickListener);
        view.findViewById(R.id.btn_close).setOnClickListener(mClickListener);
        view.findViewById(R.id.btn_ksp).setOnClickListener(mClickListener);
        view.findViewById(R.id.btn_getvip).setOnClickListener(mClickListener);
        view.findViewById(R.id.btn_close_2).setOnClickListener(mClickListener);
        view.findViewById(R.id.btn_getvip_2).setOnClickListener(mClickListener);
    }

    /**
     * Call this before showing the view: tiliScene is the key for the ad and tili calls. Titles
     * are parsed as HTML. When vipOnly is true, the VIP-only panel shows whatever the scene's float
     * type is, and tv_des_2 keeps its layout text.
     */
    public void setTiliScene(String tiliScene, String title_1, String title_2, boolean vipOnly) {
        this.tiliScene = tiliScene;
        tv_title_1.setText(Html.fromHtml(title_1));
        tv_title_2.setText(Html.fromHtml(title_2));
        if (vipOnly) {
            ll_ad_vip.setVisibility(GONE);
            ll_vip.setVisibility(VISIBLE);
        } else {
            // When the scene's float type is VIP, the VIP panel gets a fixed description.
            // Otherwise the ad panel shows the scene's default count, so 3 gives "看视频可再获得3次" with
            // the number in orange.
            if (TiliManager.getInstance(getContext()).checkFloatType(tiliScene) == TiliManager.TiliFloatType.VIP) {
                ll_ad_vip.setVisibility(GONE);
                ll_vip.setVisibility(VISIBLE);
                tv_des_2.setText(Html.fromHtml("升级<font color=#fc8a24>VIP</font>无限畅玩"));
            } else {
                ll_ad_vip.setVisibility(VISIBLE);
                ll_vip.setVisibility(GONE);
                int addTimes = TiliManager.getInstance(getContext()).getDefaultTiliCnt(tiliScene);
                tv_des_1.setText(Html.fromHtml("看视频可再获得<font color=#fc8a24>" + addTimes + "</font>次"));
            }
        }
    }

    /**
     * Clears the whole parent, so any siblings placed beside this view are removed too; it does
     * nothing when the view is not attached.
     */
    private void Close() {
        ViewGroup viewGroup = (ViewGroup) getParent();
        if (viewGroup != null) {
            viewGroup.setVisibility(View.GONE);
            viewGroup.removeAllViews();
        }
    }

    public AntiShake mAntiShake;
    private OnClickListener mClickListener = new OnClickListener() {
        @Override
        public void onClick(View v) {
            onPageViewClick(v);

        }
    };

    private void onPageViewClick(View v) {
        // A tap that AntiShake reports is dropped before any action runs.
        if (mAntiShake.check(v))
            return;
        int id = v.getId();
        // fl_root, btn_close and btn_close_2 all behave the same: close, then report close().
        if (id == R.id.fl_root) {
            Close();
            if (complete != null) {
                complete.close();
            }
        } else if (id == R.id.btn_close) {
            Close();
            if (complete != null) {
                complete.close();
            }
        } else if (id == R.id.btn_ksp) {
            // playShow and playFailed are empty, so a failed ad leaves the overlay open and sends
            // no callback.
            AdManager.getInstance().playJlAd(getContext(), tiliScene, new AdPlayUtil.AdPlayStatus() {
                @Override
                public void playShow(AdShowBean adShowBean) {
                }

                @Override
                public void playSuccess(AdSuccessBean adSuccessBean) {
                    // TiliManager is updated before Close and success(), so the callback already
                    // sees the scene's new state.
                    TiliManager.getInstance(getContext()).clearTili(tiliScene);
                    TiliManager.getInstance(getContext()).addAdTimes(tiliScene);
                    Close();
                    if (complete != null) {
                        complete.success();
                    }
                }

                @Override
                public void playFailed(AdErrorBean adErrorBean) {
                }
            });
        } else if (id == R.id.btn_getvip || id == R.id.btn_getvip_2) {
            // A completed VIP purchase closes the overlay and reports success without any
            // TiliManager change.
            CzVipManager.getInstance().openCzVipPage(new IOnPaySuccess() {
                @Override
                public void onSuccess() {
                    Close();
                    if (complete != null) {
                        complete.success();
                    }
                }
            });
        } else if (id == R.id.btn_close_2) {
            Close();
            if (complete != null) {
                complete.close();
            }
        }
    }


    /**
     * success() follows a finished video or a VIP purchase, and close() follows any of the three
     * dismiss paths.
     */
    public interface INoTiliFloatComplete {
        void success();

        void close();
    }
}
