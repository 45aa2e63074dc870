/*
 * Shows the practice-finished screen with back, home and reset buttons. Back and home both finish
 * the hosting Activity. Reset posts a resetUserLevel form request built from the mtype and grade
 * given through the setters, and reports acceptance through ILianXiFinishViewDelegate. Those
 * fields and the delegate are read only when reset is pressed, so the host must set them before
 * that.
 */
package com.lz.localgamexxgsdq.activity.Zsdlx;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import com.lz.localgamexxgsdq.R;
import com.lz.localgamexxgsdq.utils.HTTPUtils.HttpUtil;
import com.lz.localgamexxgsdq.utils.JsonUtil;
import com.lz.localgamexxgsdq.utils.RequestFailStausUtil;
import com.lz.localgamexxgsdq.utils.ShakeUtils.AntiShake;
import com.lz.localgamexxgsdq.utils.ToastUtils;

import java.io.IOException;
import java.util.HashMap;

import okhttp3.Request;

import org.json.JSONObject;

/**
 * 答题完成
 */
public class LianXiFinishView extends LinearLayout {
    /**
     * 快速点击屏蔽
     */
    public AntiShake mAntiShake = new AntiShake();
    private String mtype;
    private String grade;
    private ILianXiFinishViewDelegate delegate;
    /**
     * A plain OnClickListener; rapid repeat taps are still filtered by mAntiShake in
     * onPageViewClick.
     */
    private View.OnClickListener mClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            onPageViewClick(v);
        }
    };

    public void setMtype(String mtype) {
        this.mtype = mtype;
    }

    public void setGrade(String grade) {
        this.grade = grade;
    }

    public void setDelegate(ILianXiFinishViewDelegate delegate) {
        this.delegate = delegate;
    }

    public LianXiFinishView(Context context) {
        this(context, null);
    }

    public LianXiFinishView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LianXiFinishView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        addView(View.inflate(context, R.layout.view_lianxi_finish, null), new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
        View iv_back = findViewById(R.id.iv_back);
        iv_back.setOnClickListener(mClickListener);

        View btn_reset = findViewById(R.id.btn_reset);
        btn_reset.setOnClickListener(mClickListener);

        View btn_index = findViewById(R.id.btn_index);
        btn_index.setOnClickListener(mClickListener);
    }


    /**
     * 重置用户等级
     */
    private void resetUserLevel() {
        // The action field names the server operation; mtype and grade pass through exactly as
        // set, including null if a setter was never called.
        HashMap<String, String> map = new HashMap<>();
        map.put("action", "resetUserLevel");
        map.put("mtype", mtype);
        map.put("grade", grade);
        HttpUtil.getInstance().postFormRequest(getContext(), "https://app.example//miniapp/xxgsdq/xxgsdq.ashx", map, "", new HttpUtil.DataCallBack() {
            @Override
            public void requestSuccess(String result) throws Exception {
                // An empty response body is ignored: neither the delegate nor the error handler is
                // called.
                if (TextUtils.isEmpty(result)) {
                    return;
                }
                JSONObject jsonObj = new JSONObject(result);
                // status falls back to -1 when absent, so only an explicit 0 counts as success.
                // For example, {"status":0} calls resetSuccess(), while {"status":2} or a body
                // without status goes to RequestFailStausUtil.
                int status = JsonUtil.getIntInJson(jsonObj, "status", -1);
                if (status == 0) {
                    if (delegate != null) {
                        delegate.resetSuccess();
                    }
                } else {
                    RequestFailStausUtil.handlerRequestErrorStatus(getContext(), result);
                }
            }

            @Override
            public void requestFailure(Request request, IOException e) {
                // A transport failure only shows a network toast; the delegate is not told.
                ToastUtils.showShortToast("网络异常，请检查当前网络");
            }
        });
    }


    /**
     * 监听点击事件
     *
     * @param view
     */
    private void onPageViewClick(View view) {
        /**快速点击屏蔽**/
        if (mAntiShake.check(view)) {
            return;
        }

        int id = view.getId();
        if (id == R.id.btn_reset) {
            resetUserLevel();
        } else if (id == R.id.iv_back || id == R.id.btn_index) {
            // The cast assumes the view was inflated with an Activity context; back and home both
            // close that screen.
            Activity activity = (Activity) getContext();
            if (activity != null) {
                activity.finish();
            }
        }
    }

    /**
     * Called only after the server answers the reset with status 0.
     */
    public interface ILianXiFinishViewDelegate {
        void resetSuccess();
    }
}
