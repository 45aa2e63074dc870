/*
 * Shows the result screen after a check-in recitation-writing attempt. setData computes a
 * percentage score, fills in the score, error count, time and a message, builds one result row per
 * written line, records the result in the database and chooses which buttons to show. Every click
 * goes through one listener that drops debounced taps and forwards the rest to the delegate given
 * to setDelegate. Each setData call appends rows to the poem container without clearing it. The
 * constructor casts its context to Activity.
 */
package com.lz.localgamexxgsdq.activity.Daka;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.Html;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lz.localgamexxgsdq.R;
import com.lz.localgamexxgsdq.activity.Sck.MoxieFinishRowView;
import com.lz.localgamexxgsdq.activity.Sck.MoxieRowView;
import com.lz.localgamexxgsdq.bean.GushiBean;
import com.lz.localgamexxgsdq.utils.ShakeUtils.AntiShake;
import com.lz.localgamexxgsdq.utils.db.DbService;

import java.util.List;

public class DkMoxieFinishView extends FrameLayout {
    private TextView btn_again_l;
    private TextView btn_again;
    private TextView btn_next;
    private TextView btn_dk_jilu;
    private TextView btn_finish;
    /**
     * Hosting Activity, used to close the screen from the back button and to start the record
     * page.
     */
    private Activity mActivity;

    /**
     * Debouncer checked at the start of every click; a click it flags is ignored entirely.
     */
    public AntiShake mAntiShake;
    public DkMoxieFinishView(Context context) {
        this(context, null);
    }

    public DkMoxieFinishView(final Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DkMoxieFinishView(final Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        // Inflated without a parent, then added with match-parent params so the layout fills this
        // frame.
        View view = View.inflate(context, R.layout.view_dk_moxie_finish, null);

        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        this.addView(view, layoutParams);

        mAntiShake = new AntiShake();
        // Throws ClassCastException if the view is built with a context that is not an Activity.
        mActivity = (Activity) context;

        view.findViewById(R.id.iv_back).setOnClickListener(mClickListener);

        view.findViewById(R.id.btn_again).setOnClickListener(mClickListener);
        btn_again_l = (TextView) view.findViewById(R.id.btn_again_l);
        btn_again = (TextView) view.findViewById(R.id.btn_again);
        btn_next = (TextView) view.findViewById(R.id.btn_next);
        btn_dk_jilu = (TextView) view.findViewById(R.id.btn_dk_jilu);
        btn_finish = (TextView) view.findViewById(R.id.btn_finish);
        btn_again_l.setOnClickListener(mClickListener);
        btn_again.setOnClickListener(mClickListener);
        btn_next.setOnClickListener(mClickListener);
        btn_dk_jilu.setOnClickListener(mClickListener);
        btn_finish.setOnClickListener(mClickListener);
    }

    /**
     * 显示默写结果，保存记录并更新打卡进度
     */
    public void setData(GushiBean gushiBean, List<MoxieRowView> listJuzi,
                        int totalCnt, int wrongCnt, int useSecond, boolean isSg, boolean isHasNextOne) {
        // Percentage of correct items, truncated by the int cast: 10 items with 3 wrong gives 70.0
        // → 70, while 3 items with 1 wrong gives 66.67 → 66.
        int score = (int) ((totalCnt - wrongCnt) * 100.0f / totalCnt);
        ((TextView) findViewById(R.id.tv_score)).setText("" + score);
        ((TextView) findViewById(R.id.tv_wrong)).setText("" + wrongCnt);
        // Splits seconds into minutes and remainder without zero padding, so 125 seconds shows as
        // 2'5".
        int min = useSecond / 60;
        int second = useSecond % 60;
        String strTime = min + "'" + second + "\"";
        ((TextView) findViewById(R.id.tv_time)).setText(strTime);

        TextView tv_msg = (TextView) findViewById(R.id.tv_msg);
        // Three message bands: exactly 100, 60 to 99, and below 60, which shows an HTML phrase
        // with a coloured span.
        if (score == 100) {
            tv_msg.setText("太棒了!!!  你完全掌握了这首诗 ~");
        } else if (score >= 60) {
            tv_msg.setText("离完全掌握还差一点，继续加油！");
        } else {
            tv_msg.setText(Html.fromHtml("成绩<font color=#fc8a24>不合格</font>，掌握得太不熟练啦！"));
        }

        TextView tv_title = (TextView) findViewById(R.id.tv_title);
        TextView tv_author = (TextView) findViewById(R.id.tv_author);
        LinearLayout ll_zhengwen = (LinearLayout) findViewById(R.id.ll_zhengwen);
        tv_title.setLetterSpacing(0.5f);
        tv_author.setLetterSpacing(0.5f);
        tv_title.setText(gushiBean.getTitle());
        tv_author.setText("[" + gushiBean.getChaodai() + "]" + gushiBean.getAuthor());
        // One result row per written line, rebuilt from that line's sentence and its marked
        // points.
        for (MoxieRowView rowView : listJuzi) {
            MoxieFinishRowView moxieFinishRowView = new MoxieFinishRowView(getContext());
            moxieFinishRowView.setData(rowView.getJuzi(), rowView.getListPoint());
            ll_zhengwen.addView(moxieFinishRowView);
        }
        // The attempt is stored under the current plan id together with the poem, the isSg flag
        // and the score, before any progress update below.
        int dkPlanId = DkPlanManager.getInstance(getContext()).getDkPlanId();
        DbService.getInstance(getContext()).insertDkMoXieMx(dkPlanId,gushiBean, isSg, score);

        // 60分及格
        if (score >= 60) {
            // A pass with poems still left offers retry or next; a pass on the last poem offers
            // the record page or finish instead.
            if (isHasNextOne) {
                btn_again_l.setVisibility(GONE);
                btn_again.setVisibility(VISIBLE);
                btn_next.setVisibility(VISIBLE);
                btn_dk_jilu.setVisibility(GONE);
                btn_finish.setVisibility(GONE);
            } else {
                btn_again_l.setVisibility(GONE);
                btn_again.setVisibility(GONE);
                btn_next.setVisibility(GONE);
                btn_dk_jilu.setVisibility(VISIBLE);
                btn_finish.setVisibility(VISIBLE);

                // 最后一首完成：标记今日打卡完成，进度加一并重置今日古诗序号
                DbService.getInstance(getContext()).updateTodayDkMoXieMxFinish(dkPlanId);
                // Reads the stored progress and writes it back one higher (3 becomes 4), then
                // resets today's poem index to 0 so the next session starts from the first poem.
                int curProgress = DkPlanManager.getInstance(getContext()).getDkProgress();
                DkPlanManager.getInstance(getContext()).saveDkProgress(curProgress+1);
                DkPlanManager.getInstance(getContext()).saveTodayFxGsIndex(0);
            }
        } else {
            // A fail shows only the alternate retry button, so retry is the only button-driven way
            // forward.
            btn_again_l.setVisibility(VISIBLE);
            btn_again.setVisibility(GONE);
            btn_next.setVisibility(GONE);
            btn_dk_jilu.setVisibility(GONE);
            btn_finish.setVisibility(GONE);
        }
    }

    private OnClickListener mClickListener = new OnClickListener() {
        @Override
        public void onClick(View v) {
            onPageViewClick(v);
        }
    };

    /**
     * Back acts like the finish button when that button is showing, so leaving after the last
     * passed poem still notifies the delegate; otherwise it just closes the activity.
     */
    private void onPageViewClick(View view) {
        if (mAntiShake.check(view)) {
            return;
        }

        int id = view.getId();
        if (id == R.id.iv_back) {
            if (btn_finish.getVisibility() == VISIBLE) {
                btn_finish.performClick();
            } else {
                mActivity.finish();
            }
        } else if (id == R.id.btn_again || id == R.id.btn_again_l) {
            // Both retry buttons map to the same callback, and every delegate call is skipped when
            // no delegate has been set.
            if (delegate != null) {
                delegate.tryAgain();
            }
        } else if (id == R.id.btn_next) {
            if (delegate != null) {
                delegate.nextOne();
            }
        } else if (id == R.id.btn_dk_jilu) {
            if (delegate != null) {
                delegate.finishDk();
            }
            // The record page opens after finishDk runs, whether or not a delegate exists.
            Intent intent = new Intent(getContext(), DkMoxieJLActivity.class);
            mActivity.startActivity(intent);
        } else if (id == R.id.btn_finish) {
            if (delegate != null) {
                delegate.finishDk();
            }
        }
    }

    private IDkMoxieFinishViewDelegate delegate;

    public void setDelegate(IDkMoxieFinishViewDelegate delegate) {
        this.delegate = delegate;
    }

    /**
     * Callbacks the host implements for the three outcomes: repeat the same poem, move to the next
     * one, or end the check-in.
     */
    public interface IDkMoxieFinishViewDelegate {
        void tryAgain();

        void nextOne();

        void finishDk();
    }
}
