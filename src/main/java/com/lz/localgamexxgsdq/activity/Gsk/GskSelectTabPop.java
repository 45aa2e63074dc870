/*
 * A focusable drop-down popup offering two tab options, author and zhuti, shown below an anchor
 * view. The constructor inflates the layout, wires both labels to dismiss the popup and then
 * report the chosen TabType to the optional listener, and orders the labels so the current tab
 * sits at the top. Dismissing restores the host window's alpha to 1.0, so the context passed in
 * must be an Activity.
 */
package com.lz.localgamexxgsdq.activity.Gsk;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.lz.localgamexxgsdq.R;
import com.lz.localgamexxgsdq.utils.ScreenUtils;

public class GskSelectTabPop extends PopupWindow {
    public enum TabType{author,zhuti}
    public interface PopWindowOnClickListener
    {
        void onClick(TabType tabType);
    }
    private Context mContext;
    private View anchor;
    private View outerView;
    private PopWindowOnClickListener mOnClickListener;

    public GskSelectTabPop(Context context,View anchor,TabType tabType,PopWindowOnClickListener onClickListener) {
        mContext = context;
        this.anchor = anchor;
        mOnClickListener = onClickListener;

        // 设置弹窗的宽度和高度
        this.setWidth(WindowManager.LayoutParams.WRAP_CONTENT);
        this.setHeight(WindowManager.LayoutParams.WRAP_CONTENT);
        // 设置PopupWindow可获得焦点
        this.setFocusable(true);
        // 设置PopupWindow可触摸补充框外的区域
        this.setOutsideTouchable(true);

        // Any dismissal, including an outside touch, resets the host window to full opacity
        // through changeWindowAlpha.
        this.setOnDismissListener(new OnDismissListener() {

            @Override
            public void onDismiss() {
                changeWindowAlpha(1.0f,mContext);
            }
        });

        // outerView must be inflated before initViews, which looks up both labels inside it.
        outerView = LayoutInflater.from(mContext).inflate(R.layout.pop_select_tab, null);
        initViews(tabType);
        this.setContentView(outerView);
    }

    private void initViews(TabType tabType) {
        TextView tvAuthor=(TextView) outerView.findViewById(R.id.tv_author);
        TextView tvZhuti=(TextView) outerView.findViewById(R.id.tv_zhuti);
        // Each option dismisses first and then reports its own TabType; a null listener just
        // closes the popup.
        tvAuthor.setOnClickListener((view)->{
            dismiss();
            if (mOnClickListener!=null) mOnClickListener.onClick(TabType.author);
        });
        tvZhuti.setOnClickListener((view)->{
            dismiss();
            if (mOnClickListener!=null) mOnClickListener.onClick(TabType.zhuti);
        });
        // For zhuti, the author label is pushed down by a scaled 28 and the zhuti label moves to
        // the top; the author case keeps the margins from the layout. Both casts require the
        // labels' parent to be a FrameLayout.
        if (tabType==TabType.zhuti)
        {
            FrameLayout.LayoutParams params= (FrameLayout.LayoutParams) tvAuthor.getLayoutParams();
            params.topMargin= ScreenUtils.getFitScreenSizeDp2Px(mContext,28);
            tvAuthor.setLayoutParams(params);
            FrameLayout.LayoutParams params2= (FrameLayout.LayoutParams) tvZhuti.getLayoutParams();
            params2.topMargin= ScreenUtils.getFitScreenSizeDp2Px(mContext,0);
            tvZhuti.setLayoutParams(params2);
        }
    }

    //在anchor下方弹出PopupWindow
    public void showPop() {

        // The vertical offset of -28 pulls the popup up by the same scaled 28 that initViews uses
        // as the label offset.
        this.showAsDropDown(anchor,0,ScreenUtils.getFitScreenSizeDp2Px(mContext,-28));
    }
    /**
     *
     * @param alpha  透明度
     * @param context 上下文，这里需要使用Activiy的context
     */


    private void changeWindowAlpha(float alpha,Context context) {
        // Throws ClassCastException when the popup was built with a non-Activity context.
        Activity activity=(Activity) context;
        WindowManager.LayoutParams params = activity.getWindow().getAttributes();
        params.alpha = alpha;
        activity.getWindow().setAttributes(params);
    }

}
