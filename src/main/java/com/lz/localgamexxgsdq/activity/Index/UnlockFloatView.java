/*
 * A full-size overlay that asks the user to unlock content, either by watching a rewarded ad or by
 * paying for VIP. The type given to the constructor decides which panel is visible: VIP shows only
 * the VIP panel, and any other value, null included, shows the ad-and-VIP panel. Both unlock
 * routes first close the overlay and then call the success callback set with setUnlockSuccess.
 * Closing hides the parent container and removes all its children.
 */
package com.lz.localgamexxgsdq.activity.Index;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.lz.localgamexxgsdq.R;
import com.lz.localgamexxgsdq.interfac.CustClickListener;
import com.lz.localgamexxgsdq.interfac.IOnPaySuccess;
import com.lz.localgamexxgsdq.interfac.IOnSuccess;
import com.lz.localgamexxgsdq.utils.AdManager;
import com.lz.localgamexxgsdq.utils.CzVipManager;
import com.lz.localgamexxgsdq.utils.ShakeUtils.AntiShake;
import com.lz.lzadutis.bean.AdErrorBean;
import com.lz.lzadutis.bean.AdShowBean;
import com.lz.lzadutis.bean.AdSuccessBean;
import com.lz.lzadutis.utils.AdUtils.AdPlayUtil;

public class UnlockFloatView extends FrameLayout {


    public enum UnlockFloatType {
        AD_VIP, VIP
    }

    private UnlockFloatType unlockFloatType;
    private ImageView ivClose;
    /**
     * Appended to unlock_ to name the ad placement; it is read when the ad button is clicked, not
     * when the view is built.
     */
    private String unlockScene;
    private IOnSuccess unlockSuccess;

    public void setUnlockScene(String unlockScene) {
        this.unlockScene = unlockScene;
    }

    public void setUnlockSuccess(IOnSuccess unlockSuccess) {
        this.unlockSuccess = unlockSuccess;
    }

    public UnlockFloatView(Context context, UnlockFloatType unlockFloatType) {
        this(context, null, 0, unlockFloatType);
    }

    public AntiShake mAntiShake;

    public UnlockFloatView(Context context, AttributeSet attrs, int defStyleAttr, UnlockFloatType unlockFloatType) {
        super(context, attrs, defStyleAttr);
        this.unlockFloatType = unlockFloatType;
        View view = View.inflate(context, R.layout.view_unlock_float, null);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        addView(view, layoutParams);

        mAntiShake = new AntiShake();

        FrameLayout llAdVip = view.findViewById(R.id.ll_ad_vip);
        FrameLayout llVip = view.findViewById(R.id.ll_vip);
        if (unlockFloatType == UnlockFloatType.VIP) {
            llAdVip.setVisibility(View.GONE);
            llVip.setVisibility(View.VISIBLE);
        } else {
            llAdVip.setVisibility(View.VISIBLE);
            llVip.setVisibility(View.GONE);
        }


        ivClose = view.findViewById(R.id.iv_close);
        ivClose.setOnClickListener(mClickListener);

        view.findViewById(R.id.btn_unlock_ad).setOnClickListener(mClickListener);
        view.findViewById(R.id.btn_unlock_vip).setOnClickListener(mClickListener);

        // The second close icon and VIP button belong to the VIP-only panel and act the same as
        // their first-panel counterparts.
        view.findViewById(R.id.iv_close2).setOnClickListener(mClickListener);
        view.findViewById(R.id.btn_unlock_vip2).setOnClickListener(mClickListener);

    }

    private void onPageViewClick(View view) {
        if (mAntiShake.check(view)) {
            return;
        }

        int id = view.getId();
        if (id == R.id.iv_close || id == R.id.iv_close2) {
            // Removing all of the parent's children detaches this overlay too.
            ViewGroup viewGroup = (ViewGroup) getParent();
            if (viewGroup != null) {
                viewGroup.setVisibility(GONE);
                viewGroup.removeAllViews();
            }
        } else if (id == R.id.btn_unlock_ad) {
            AdManager.getInstance().playJlAd(getContext(), "unlock_" + unlockScene,
                    new AdPlayUtil.AdPlayStatus() {
                        @Override
                        public void playSuccess(AdSuccessBean adSuccessBean) {
                            // Close first, then report success, so the caller acts after the
                            // overlay is gone.
                            ivClose.performClick();
                            if (unlockSuccess != null) {
                                unlockSuccess.success();
                            }
                        }

                        // A failed or merely shown ad leaves the overlay open and does not report
                        // success.
                        @Override
                        public void playFailed(AdErrorBean adErrorBean) {

                        }

                        @Override
                        public void playShow(AdShowBean adShowBean) {

                        }
                    });
        } else if (id == R.id.btn_unlock_vip || id == R.id.btn_unlock_vip2) {
            CzVipManager.getInstance()
                    .openCzVipPage(new IOnPaySuccess() {
                        @Override
                        public void onSuccess() {
                            // After a successful payment it behaves the same as a finished ad:
                            // close, then report success.
                            ivClose.performClick();
                            if (unlockSuccess != null) {
                                unlockSuccess.success();
                            }
                        }
                    });
        }
    }


    private CustClickListener mClickListener = new CustClickListener() {
        @Override
        protected void onViewClick(View v) {
            onPageViewClick(v);
        }
    };
}
