/*
 * Shows the result screen after a poem has been written from memory. setData turns the right and
 * wrong counts into a 0–100 score and fills the score, wrong, tips and time labels. It picks a
 * message by score band, rebuilds the poem with one MoxieFinishRowView per MoxieRowView, and
 * stores the score through DbService. Back finishes the hosting Activity and the again button
 * hands control to the delegate; both clicks pass through AntiShake first.
 */
package com.lz.localgamexxgsdq.activity.Sck;

import android.app.Activity;
import android.content.Context;
import android.text.Html;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lz.localgamexxgsdq.R;
import com.lz.localgamexxgsdq.bean.GushiBean;
import com.lz.localgamexxgsdq.utils.ShakeUtils.AntiShake;
import com.lz.localgamexxgsdq.utils.db.DbService;

import java.util.List;

/**
 * Inflates view_moxie_finish into itself and must be built with an Activity context, because the
 * constructor casts it.
 */
public class MoxieFinishView extends FrameLayout{
    /**
     * Filters repeated taps on the back and again buttons before they are handled.
     */
    public AntiShake mAntiShake;
    private Activity mActivity;

    /**
     * These labels are looked up in the constructor, but setData looks them up again with
     * findViewById and does not use these fields.
     */
    private TextView tv_score,tv_wrong,tv_tips,tv_time;

    /**
     * Receives tryAgain when the again button is pressed; while it is null that press does
     * nothing.
     */
    private IMoxieFinishViewDelegate delegate;
    public void setDelegate(IMoxieFinishViewDelegate delegate) {
        this.delegate = delegate;
    }
    public interface IMoxieFinishViewDelegate {
        void tryAgain();
    }

    public MoxieFinishView(Context context) {
        this(context,null);
    }

    public MoxieFinishView(Context context, AttributeSet attrs) {
        this(context, attrs,0);
    }

    public MoxieFinishView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        View vInf = View.inflate(context, R.layout.view_moxie_finish, null);
        addView(vInf, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

        mAntiShake=new AntiShake();
        // A ClassCastException here means the view was inflated with a non-Activity context; the
        // cast is needed so back can finish the screen.
        mActivity = (Activity) context;
        vInf.findViewById(R.id.iv_back).setOnClickListener(mClickListener);
        vInf.findViewById(R.id.btn_again).setOnClickListener(mClickListener);
        tv_score = (TextView) vInf.findViewById(R.id.tv_score);
        tv_wrong = (TextView) vInf.findViewById(R.id.tv_wrong);
        tv_tips = (TextView) vInf.findViewById(R.id.tv_tips);
        tv_time = (TextView) vInf.findViewById(R.id.tv_time);
    }

    /**
     * Call once per shown result; listRow supplies each line's typed text and its marked
     * characters.
     */
    public void setData(GushiBean gushiBean, List<MoxieRowView> listRow, int rightNum, int wrongNum, int tipsNum, int alltime) {

        // The share of right answers left after wrong ones are taken off: right 10, wrong 3 gives
        // 700/10 = 70. More wrongs than rights gives a negative score, which falls into the lowest
        // message band.
        int score = (int) ((rightNum - wrongNum) * 100.0f / rightNum);

        ((TextView) findViewById(R.id.tv_score)).setText(score+"");

        ((TextView) findViewById(R.id.tv_wrong)).setText(wrongNum+"");

        ((TextView) findViewById(R.id.tv_tips)).setText(tipsNum+"");

        ((TextView) findViewById(R.id.tv_time)).setText(alltime/60+"'"+alltime%60+"\"");

        // There are three bands: exactly 100, 60 to 99, and anything below 60.
        TextView tv_msg = (TextView) findViewById(R.id.tv_msg);
        if(score==100){
            tv_msg.setText("太棒了!!!  你完全掌握了这首诗 ~");
        }else if(score>=60){
            tv_msg.setText("离完全掌握还差一点，继续加油！");
        }else{
            // Html.fromHtml colours just the failing word orange.
            tv_msg.setText(Html.fromHtml("成绩<font color=#fc8a24>不合格</font>，掌握得太不熟练啦！"));
        }

        TextView tv_title = (TextView) findViewById(R.id.tv_title);
        TextView tv_author = (TextView) findViewById(R.id.tv_author);
        LinearLayout ll_zhengwen = (LinearLayout) findViewById(R.id.ll_zhengwen);

        tv_title.setLetterSpacing(0.5f);
        tv_author.setLetterSpacing(0.5f);

        tv_title.setText(gushiBean.getTitle());
        tv_author.setText("[" + gushiBean.getChaodai() + "]" + gushiBean.getAuthor());

        // Rows are appended to whatever ll_zhengwen already holds.
        for (MoxieRowView moxieRowView : listRow) {
            MoxieFinishRowView moxieFinishRowView = new MoxieFinishRowView(getContext());
            moxieFinishRowView.setData(moxieRowView.getJuzi(),moxieRowView.getListPoint());
            ll_zhengwen.addView(moxieFinishRowView);
        }

        // Records this poem's score so the record page can count and list it.
        DbService.getInstance(getContext()).insertMoXieMx(gushiBean,score);
    }

    private void onPageViewClick(View v) {
        // Taps that AntiShake flags as repeats are dropped before any action runs.
        if (mAntiShake.check(v)) return;
        switch (v.getId()){
            case R.id.iv_back:
                mActivity.finish();
                break;
            case R.id.btn_again:
                if(delegate!=null){
                    delegate.tryAgain();
                }
                break;
        }
    }

    /**
     * One listener is shared by both buttons, so they all route through onPageViewClick.
     */
    private View.OnClickListener mClickListener = new View.OnClickListener(){
        @Override
        public void onClick(View v) {
            onPageViewClick(v);
        }
    };
}
