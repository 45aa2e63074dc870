/*
 * Shows a payment confirmation overlay with an amount and a description, and reports the user's
 * confirmation through an IOnSuccess callback. The constructor inflates the layout, fills both
 * texts and sends the close and confirm buttons through one click listener. Confirm first calls
 * the callback and then takes the close path, which hides the parent container and removes all its
 * children, this view included.
 */
package com.lz.localgamexxgsdq.activity.Vip;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lz.localgamexxgsdq.R;
import com.lz.localgamexxgsdq.interfac.CustClickListener;
import com.lz.localgamexxgsdq.interfac.IOnSuccess;
import com.lz.localgamexxgsdq.utils.ShakeUtils.AntiShake;

public class ConfirmPayView extends FrameLayout {
    /**
     * 快速点击屏蔽
     */
    public AntiShake mAntiShake;
    private ImageView ivClose;
    private IOnSuccess mOnSuccess;
    /**
     * Both buttons share this listener, so every click passes the AntiShake check in
     * onPageViewClick before it is handled.
     */
    private CustClickListener mClickListener = new CustClickListener() {
        @Override
        protected void onViewClick(View v) {
            onPageViewClick(v);
        }
    };

    public ConfirmPayView(Context context, String money, String des, IOnSuccess onSuccess) {
        super(context);
        mOnSuccess = onSuccess;
        addView(View.inflate(context, R.layout.view_confirm_pay_float, null), new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
        mAntiShake = new AntiShake();

        TextView tvMoney = findViewById(R.id.tv_money);
        tvMoney.setText(money);

        TextView tvDes = findViewById(R.id.tv_des);
        tvDes.setText(des);

        ivClose = findViewById(R.id.iv_close);
        ivClose.setOnClickListener(mClickListener);

        findViewById(R.id.tv_confirm).setOnClickListener(mClickListener);


    }


    /**
     * 监听点击事件
     *
     * @param view
     */
    private void onPageViewClick(View view) {
        /**快速点击屏蔽**/
        if (mAntiShake.check(view)) {
            // A click that AntiShake judges to come too soon after the last one is dropped here.
            return;
        }

        int id = view.getId();
        if (id == R.id.iv_close) {
            //关闭
            ViewGroup parentView = (ViewGroup) getParent();
            if (parentView != null) {
                // Closing acts on the parent: it is hidden and all its children are removed, so
                // the whole host container is cleared, not just this view.
                parentView.setVisibility(GONE);
                parentView.removeAllViews();
            }
        } else if (id == R.id.tv_confirm) {
            //确认
            if (mOnSuccess != null) {
                mOnSuccess.success();
            }
            // The close branch is reused by simulating a click on the close icon, after the
            // callback has run.
            ivClose.performClick();
        }
    }
}
