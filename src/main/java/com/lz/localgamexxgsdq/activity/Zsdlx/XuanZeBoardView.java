/*
 * Shows a multiple-choice question with up to three options, A, B and C, plus a hint panel holding
 * the correct option's text. setTimuBean fills the question, hides options with empty text, resets
 * the visible ones to Normal and re-enables clicks. Tapping an option locks all three, compares
 * its letter with the answer and reports the result to IXuanZeBoardDelegate. A wrong pick is shown
 * for 1.5 s and then unlocked, while a right pick keeps the board locked until the next
 * setTimuBean. The hint button spends tili for tishiScene through TiliManager, or shows a
 * NoTiliFloatView in fl_float when none is left.
 */
package com.lz.localgamexxgsdq.activity.Zsdlx;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lz.localgamexxgsdq.R;
import com.lz.localgamexxgsdq.activity.Index.NoTiliFloatView;
import com.lz.localgamexxgsdq.bean.TimuBean;
import com.lz.localgamexxgsdq.utils.AudioManager;
import com.lz.localgamexxgsdq.utils.FloatShowUtil;
import com.lz.localgamexxgsdq.utils.ShakeUtils.AntiShake;
import com.lz.localgamexxgsdq.utils.TiliManager;

/**
 * 选择题棋盘
 */
public class XuanZeBoardView extends LinearLayout {
    /**
     * 快速点击屏蔽
     */
    public AntiShake mAntiShake = new AntiShake();
    private TextView tv_timu;
    private XuanZeOptionView optionView_A;
    private XuanZeOptionView optionView_B;
    private XuanZeOptionView optionView_C;

    /**
     * The current question; setTimuBean must run before an option is tapped, because
     * clickOptionView reads its answer.
     */
    private TimuBean timuBean;
    private IXuanZeBoardDelegate delegate;

    private View.OnClickListener mClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            onPageViewClick(v);
        }
    };
    private FrameLayout fl_tips;
    private TextView tv_tips;
    /**
     * The host container in which the NoTiliFloatView is shown; setFl_float must be called before
     * the hint button is used.
     */
    private FrameLayout fl_float;
    //提示消耗体力值场景
    private String tishiScene;

    public XuanZeBoardView(Context context) {
        this(context, null);
    }

    public XuanZeBoardView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public XuanZeBoardView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        addView(View.inflate(context, R.layout.view_xuanze_board, null), new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
        tv_timu = findViewById(R.id.tv_timu);

        optionView_A = findViewById(R.id.optionView_A);
        optionView_B = findViewById(R.id.optionView_B);
        optionView_C = findViewById(R.id.optionView_C);
        optionView_A.setOnClickListener(mClickListener);
        optionView_B.setOnClickListener(mClickListener);
        optionView_C.setOnClickListener(mClickListener);

        // These letters are what clickOptionView compares with TimuBean's answer, so answers are
        // expected as "A", "B" or "C".
        optionView_A.setXh("A");
        optionView_B.setXh("B");
        optionView_C.setXh("C");

        findViewById(R.id.btn_tips).setOnClickListener(mClickListener);

        fl_tips = findViewById(R.id.fl_tips);
        tv_tips = findViewById(R.id.tv_tips);
        findViewById(R.id.btn_close_tips).setOnClickListener(mClickListener);
        fl_tips.setVisibility(GONE);
    }

    public void setTishiScene(String tishiScene) {
        this.tishiScene = tishiScene;
    }

    public void setFl_float(FrameLayout fl_float) {
        this.fl_float = fl_float;
    }

    public void setDelegate(IXuanZeBoardDelegate delegate) {
        this.delegate = delegate;
    }

    public void setTimuBean(TimuBean timuBean) {
        this.timuBean = timuBean;
        tv_timu.setText(timuBean.getTimu());
        // An option whose text is empty or null is hidden, so a two-option question shows only A
        // and B. A visible option is reset to Normal, clearing any Right or Wrong mark left from
        // the previous question.
        if (!TextUtils.isEmpty(timuBean.getOptiona())) {
            optionView_A.setText(timuBean.getOptiona());
            optionView_A.setOptionViewStatus(XuanZeOptionView.XuanZeOptionViewStatus.Normal);
            optionView_A.setVisibility(VISIBLE);
        } else {
            optionView_A.setVisibility(GONE);
        }

        if (!TextUtils.isEmpty(timuBean.getOptionb())) {
            optionView_B.setText(timuBean.getOptionb());
            optionView_B.setOptionViewStatus(XuanZeOptionView.XuanZeOptionViewStatus.Normal);
            optionView_B.setVisibility(VISIBLE);
        } else {
            optionView_B.setVisibility(GONE);
        }

        if (!TextUtils.isEmpty(timuBean.getOptionc())) {
            optionView_C.setText(timuBean.getOptionc());
            optionView_C.setOptionViewStatus(XuanZeOptionView.XuanZeOptionViewStatus.Normal);
            optionView_C.setVisibility(VISIBLE);
        } else {
            optionView_C.setVisibility(GONE);
        }
        // Re-enables clicks that a right answer left disabled.
        setClickEnable(true);

        // The hint shows the text of the answer option; if the answer is not A, B or C, the hint
        // keeps the previous question's text.
        if ("A".equals(timuBean.getAnswer())) {
            tv_tips.setText(timuBean.getOptiona());
        } else if ("B".equals(timuBean.getAnswer())) {
            tv_tips.setText(timuBean.getOptionb());
        } else if ("C".equals(timuBean.getAnswer())) {
            tv_tips.setText(timuBean.getOptionc());
        }
        // Hides any hint still open from the previous question.
        fl_tips.setVisibility(GONE);
    }

    private void clickOptionView(XuanZeOptionView optionView) {
        // All options are locked at once, so no second option can be chosen while the result is
        // shown.
        setClickEnable(false);
        // Example: the answer is "B" and the user taps A. Since "A" differs from "B", the error
        // sound plays, A shows Wrong and answerWrong("A") is called. After 1500 ms, A returns to
        // Normal and all options unlock.
        if (optionView.getXh().equals(timuBean.getAnswer())) {
            AudioManager.getInstance().palyVoice(getContext(), R.raw.answer_right);
            optionView.setOptionViewStatus(XuanZeOptionView.XuanZeOptionViewStatus.Right);
            if (delegate != null) {
                // On a right answer the options stay locked; clicks come back only with the next
                // setTimuBean.
                delegate.answerRight(optionView.getXh());
            }
        } else {
            AudioManager.getInstance().palyVoice(getContext(), R.raw.answer_error);
            optionView.setOptionViewStatus(XuanZeOptionView.XuanZeOptionViewStatus.Wrong);
            if (delegate != null) {
                delegate.answerWrong(optionView.getXh());
            }
            // Posted on this view, so the reset runs on the UI thread 1500 ms later.
            postDelayed(new Runnable() {
                @Override
                public void run() {
                    optionView.setOptionViewStatus(XuanZeOptionView.XuanZeOptionViewStatus.Normal);
                    setClickEnable(true);
                }
            }, 1500);

        }
    }

    /**
     * Turning clickable off stops touches on the options from reaching the shared click listener.
     */
    private void setClickEnable(boolean enable) {
        optionView_A.setClickable(enable);
        optionView_B.setClickable(enable);
        optionView_C.setClickable(enable);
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
        if (id == R.id.optionView_A) {
            clickOptionView(optionView_A);
        } else if (id == R.id.optionView_B) {
            clickOptionView(optionView_B);
        } else if (id == R.id.optionView_C) {
            clickOptionView(optionView_C);
        } else if (id == R.id.btn_tips) {
            // With no tishiScene set, the hint panel opens straight away; the tili check below
            // still runs with that empty scene.
            if (TextUtils.isEmpty(tishiScene)) {
                fl_tips.setVisibility(VISIBLE);
            }
            // When no tili is left for the scene, a float is shown instead. Only its success
            // callback cuts tili and opens the hint; its close callback leaves the hint shut.
            if (!TiliManager.getInstance(getContext()).hasTili(tishiScene)) {
                NoTiliFloatView noTiliFloatView = new NoTiliFloatView(getContext());
                noTiliFloatView.setTiliScene(tishiScene, "免费提示次数已用完", "免费提示次数已用完", false);
                noTiliFloatView.setComplete(new NoTiliFloatView.INoTiliFloatComplete() {
                    @Override
                    public void success() {
                        TiliManager.getInstance(getContext()).cutTili(tishiScene);
                        fl_tips.setVisibility(VISIBLE);
                    }

                    @Override
                    public void close() {

                    }
                });
                FloatShowUtil.ShowFC(fl_float, noTiliFloatView);
                return;
            }
            // With tili available, tili is cut for the scene before the hint panel opens.
            TiliManager.getInstance(getContext()).cutTili(tishiScene);
            fl_tips.setVisibility(VISIBLE);
        } else if (id == R.id.btn_close_tips) {
            fl_tips.setVisibility(GONE);
        }
    }

    /**
     * Both methods receive the letter that was tapped: "A", "B" or "C".
     */
    public interface IXuanZeBoardDelegate {
        void answerRight(String xh);

        void answerWrong(String xh);

    }
}
