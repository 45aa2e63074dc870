/*
 * Renders one poem as a card. setGushiBean picks theme colours from the poem's position, parses
 * its note text into word–note pairs, and fills the title row, the author row and one pooled
 * SckRowView per body sentence. It also fills a second pane that pairs each original line with its
 * translation line. Tapping an underlined word goes through that row's delegate to clickExplain,
 * which places one shared bubble under the row in two posted layout passes; scrolling or tapping
 * the background hides it. Row and text views are recycled between calls through paired used and
 * pool lists, and a lock overlay is checked only when setGushiBean is told to.
 */
package com.lz.localgamexxgsdq.activity.Sck;

import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import com.lz.localgamexxgsdq.R;
import com.lz.localgamexxgsdq.bean.GushiBean;
import com.lz.localgamexxgsdq.bean.LockPointBean;
import com.lz.localgamexxgsdq.bean.ZhushiBean;
import com.lz.localgamexxgsdq.utils.LockPointsManager;
import com.lz.localgamexxgsdq.utils.ScreenUtils;
import com.lz.localgamexxgsdq.utils.ShakeUtils.AntiShake;
import com.lz.localgamexxgsdq.utils.TextFormatUtil;
import com.lz.localgamexxgsdq.view.FitSizeTextView;
import com.lz.localgamexxgsdq.view.FitSizeView;

import java.util.ArrayList;
import java.util.List;

public class SckCardView extends FrameLayout {
    private FrameLayout fl_container;
    private LinearLayout ll_box;
    private ScrollView scrollview;
    private FrameLayout fl_zhushi;
    private FitSizeTextView tv_zhushi;
    private FrameLayout fl_zhushi_jt;
    private ScrollView scrollview_yw;
    private ImageView iv_bottom;
    private View v_mask_bottom;
    private SckRowView rv_title;
    private SckRowView rv_author;
    private LinearLayout ll_zhengwen;
    private LinearLayout ll_yiwen;
    private FrameLayout ll_lock;
    private View v_mask_lock;
    private FitSizeView v_mask_lock_btm;
    private ImageView iv_lock;

    /**
     * Rows now attached to ll_zhengwen are kept in listRows, and rows detached by the last
     * setGushiBean wait in listRowsPool; getRowViewFromPool moves a view from the pool to the used
     * list, so each view sits in one list at a time.
     */
    private List<SckRowView> listRowsPool = new ArrayList<>();
    private List<SckRowView> listRows = new ArrayList<>();
    /**
     * Same used/pool pairing as the row lists, for the text views of the translation pane.
     */
    private List<FitSizeTextView> listYiwenPool = new ArrayList<>();
    private List<FitSizeTextView> listYiwen = new ArrayList<>();

    /**
     * The three theme arrays each have seven entries and are indexed by the same position modulo
     * their length, so a poem's icon, colour and mask match; for example, position 9 uses index 2
     * of each.
     */
    private int[] arrIcon = new int[]{
            R.mipmap.card_bgl_zt1, R.mipmap.card_bgl_zt2, R.mipmap.card_bgl_zt3, R.mipmap.card_bgl_zt4, R.mipmap.card_bgl_zt5,
            R.mipmap.card_bgl_zt6, R.mipmap.card_bgl_zt7
    };
    private int[] arrColor = new int[]{
            Color.parseColor("#f8f6e2"),
            Color.parseColor("#f2f7e5"),
            Color.parseColor("#f1f6e9"),
            Color.parseColor("#f1f6e9"),
            Color.parseColor("#ecf9f5"),
            Color.parseColor("#f4f2e5"),
            Color.parseColor("#f3f8ea"),
    };
    private int[] arrMask = new int[]{
            R.drawable.bg_card_mask_1,
            R.drawable.bg_card_mask_2,
            R.drawable.bg_card_mask_3,
            R.drawable.bg_card_mask_4,
            R.drawable.bg_card_mask_5,
            R.drawable.bg_card_mask_6,
            R.drawable.bg_card_mask_7,
    };

    private GushiBean gushiBean;

    public SckCardView(Context context) {
        this(context, null);
    }

    public SckCardView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SckCardView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // The layout is inflated into this view itself, so the findViewById calls below search it.
        View inflate = View.inflate(context, R.layout.view_sck_card, null);
        addView(inflate, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

        mAntiShake = new AntiShake();
        fl_container = findViewById(R.id.fl_container);
        ll_box = findViewById(R.id.ll_box);
        scrollview = findViewById(R.id.scrollview);
        fl_zhushi = findViewById(R.id.fl_zhushi);
        tv_zhushi = findViewById(R.id.tv_zhushi);
        fl_zhushi_jt = findViewById(R.id.fl_zhushi_jt);
        scrollview_yw = findViewById(R.id.scrollview_yw);
        iv_bottom = findViewById(R.id.iv_bottom);
        v_mask_bottom = findViewById(R.id.v_mask_bottom);
        rv_title = findViewById(R.id.rv_title);
        rv_author = findViewById(R.id.rv_author);
        ll_zhengwen = findViewById(R.id.ll_zhengwen);
        ll_yiwen = findViewById(R.id.ll_yiwen);
        // These sizes are only a starting point, because SckRowView.setData switches to 22 for
        // strings longer than 10 characters.
        rv_title.setTextBold();
        rv_title.setTextSize(27);
        rv_author.setTextSize(15);
        // Title and author rows are fixed views, so their delegates are set once here; pooled body
        // rows get theirs when getRowViewFromPool creates them.
        rv_title.setDelegate(new SckRowView.ISckRowViewDelegate() {
            @Override
            public void clickZhushi(String words, String zhushi, int startX, int endX) {
                clickExplain(rv_title, words, zhushi, startX, endX);
            }
        });
        rv_author.setDelegate(new SckRowView.ISckRowViewDelegate() {
            @Override
            public void clickZhushi(String words, String zhushi, int startX, int endX) {
                clickExplain(rv_author, words, zhushi, startX, endX);
            }
        });
        // Taps on the background and the content area close the bubble through onPageViewClick.
        findViewById(R.id.fl_root).setOnClickListener(mClickListener);
        findViewById(R.id.ll_con).setOnClickListener(mClickListener);
        // The scroll listener needs API 23; on older devices, scrolling the body leaves the bubble
        // where it was placed.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            scrollview.setOnScrollChangeListener(new OnScrollChangeListener() {
                @Override
                public void onScrollChange(View view, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                    hideExplain();
                }
            });
        }
        // Caps the bubble at 80% of the screen width so long notes wrap, and the clamping in
        // clickExplain works with that capped width.
        tv_zhushi.setMaxWidth((int) (ScreenUtils.getScreenWidth(context) * 0.8f));

        ll_lock = findViewById(R.id.ll_lock);
        v_mask_lock = findViewById(R.id.v_mask_lock);
        v_mask_lock_btm = findViewById(R.id.v_mask_lock_btm);
        iv_lock = findViewById(R.id.iv_lock);
        // A tap on the lock image asks the hosting activity to unlock the current poem.
        iv_lock.setOnClickListener(mClickListener);
    }

    /**
     * Rebuilds the whole card for a poem and can be called again on the same view, because old
     * rows and text views go back to their pools first; isFirst chooses between checking the lock
     * state and hiding the overlay.
     */
    public void setGushiBean(GushiBean gushiBean, boolean isFirst) {
        this.gushiBean = gushiBean;

        int backgroundColor = arrColor[gushiBean.getPosition() % arrColor.length];
        fl_container.setBackgroundColor(backgroundColor);
        iv_bottom.setImageResource(arrIcon[gushiBean.getPosition() % arrIcon.length]);
        v_mask_bottom.setBackgroundResource(arrMask[gushiBean.getPosition() % arrMask.length]);
        // The lock mask uses the theme background at alpha 230 of 255, so the card shows faintly
        // through it.
        v_mask_lock.setBackgroundColor(Color.argb(230, Color.red(backgroundColor), Color.green(backgroundColor), Color.blue(backgroundColor)));
        v_mask_lock_btm.setBackgroundColor(arrColor[gushiBean.getPosition() % arrColor.length]);

        // Each note line is split at its first full-width colon: "A：B：C" gives words "A" and note
        // "B：C", and lines without that colon are dropped.
        List<ZhushiBean> listZhushi = new ArrayList<>();
        if (!TextUtils.isEmpty(gushiBean.getZhushi())) {
            String[] arrHh = gushiBean.getZhushi().split("\n");
            for (String hh : arrHh) {
                // 分割汉字、解释
                String hanzi = "";
                String jieshi = "";
                if (hh.indexOf("：") >= 0) {
                    hanzi = hh.substring(0, hh.indexOf("："));
                    jieshi = hh.substring(hh.indexOf("：") + 1);
                    listZhushi.add(new ZhushiBean(hanzi, jieshi));
                }
            }
        }
        // The author intro replaces the note of the first entry whose words equal the author name,
        // or is appended as a new entry, so the name inside "[dynasty]author" in the author row
        // becomes tappable.
        if (!TextUtils.isEmpty(gushiBean.getAuthor_intro())) {
            boolean isHad = false;
            for (ZhushiBean zhushiBean : listZhushi) {
                if (zhushiBean.getWords().equals(gushiBean.getAuthor())) {
                    isHad = true;
                    zhushiBean.setZhushi(gushiBean.getAuthor_intro());
                    break;
                }
            }
            if (!isHad) {
                listZhushi.add(new ZhushiBean(gushiBean.getAuthor(), gushiBean.getAuthor_intro()));
            }
        }

        // Title, author and body rows all get the same note list, and each row underlines
        // whichever entries occur in its own text.
        rv_title.setData(gushiBean.getTitle(), listZhushi);
        rv_author.setData("[" + gushiBean.getChaodai() + "]" + gushiBean.getAuthor(), listZhushi);

        // Old rows must be detached and pooled before rebuilding, or the previous poem's sentences
        // would stay in ll_zhengwen.
        for (SckRowView row : listRows) {
            ll_zhengwen.removeView(row);
            listRowsPool.add(row);
        }
        listRows.clear();
        String zhengwen = gushiBean.getZhengwen();
        // For this one title, the text passed to the splitter has the repeated opening without its
        // inner commas, and the piece equal to that joined form is turned back into the original
        // wording before it is shown.
        if (gushiBean.getTitle().equals("咏鹅")) {
            zhengwen = zhengwen.replace("鹅，鹅，鹅，", "鹅鹅鹅，");
        }

        // Line breaks are removed before splitting, so body rows follow the splitter's pieces
        // rather than the source lines.
        for (String juzi : TextFormatUtil.splitByBiaoDian(zhengwen.replace("\n", ""))) {
            if (gushiBean.getTitle().equals("咏鹅") && juzi.equals("鹅鹅鹅，")) {
                juzi = "鹅，鹅，鹅，";
            }

            SckRowView rowView = getRowViewFromPool();
            rowView.setData(juzi, listZhushi);
            LinearLayout.LayoutParams linlp = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            ll_zhengwen.addView(rowView, linlp);
        }

        // 译文
        for (FitSizeTextView tv : listYiwen) {
            // Translation views are detached and pooled the same way as body rows.
            ll_yiwen.removeView(tv);
            listYiwenPool.add(tv);
        }
        listYiwen.clear();

        // Lines are paired by index: body line i in black with a 34dp top margin, then translation
        // line i in grey with 10dp if it exists; with 4 body lines and 5 translation lines this
        // gives 8 views, and the fifth translation line is not shown.
        String[] arrZhengwen = gushiBean.getZhengwen().split("\n");
        String[] arrYiwen = gushiBean.getYiwen().split("\n");
        for (int i = 0; i < arrZhengwen.length; i++) {
            FitSizeTextView tvt = getYiwenViewFromPool();
            // A pooled view may last have been grey, so the colour is set on every use.
            tvt.setTextColor(Color.BLACK);
            tvt.setText(arrZhengwen[i]);
            LinearLayout.LayoutParams zhengwenParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
            zhengwenParams.topMargin = ScreenUtils.dp2px(getContext(), 34);
            ll_yiwen.addView(tvt, zhengwenParams);

            if (arrYiwen.length > i) {
                tvt = getYiwenViewFromPool();
                tvt.setTextColor(Color.parseColor("#717171"));
                tvt.setText(arrYiwen[i]);
                LinearLayout.LayoutParams yiwenParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
                yiwenParams.topMargin = ScreenUtils.dp2px(getContext(), 10);
                ll_yiwen.addView(tvt, yiwenParams);
            }
        }

        // The flag chooses which of the two scroll views shows; the other is GONE.
        if (gushiBean.isSwithToYiWen()) {
            scrollview_yw.setVisibility(View.VISIBLE);
            scrollview.setVisibility(View.GONE);
        } else {
            scrollview.setVisibility(View.VISIBLE);
            scrollview_yw.setVisibility(View.GONE);
        }
        // Any open bubble points at rows that have just been removed, so it is closed.
        hideExplain();

        // Only when isFirst is set is the stored unlock state consulted; otherwise the overlay is
        // simply hidden.
        if (isFirst) {
            refreshLockStatus();
        } else {
            ll_lock.setVisibility(View.GONE);
        }
    }

    /**
     * 刷新锁状态
     */
    private void refreshLockStatus() {
        // The state is looked up under "unlock_gushi_" plus the poem id, for example
        // "unlock_gushi_12". The lock type comes from the returned bean: 0 hides the overlay,
        // while 1 and 2 hide it once unlocked and otherwise show it with the sck_lock_ad or
        // sck_lock_vip image. Any other type leaves the overlay's visibility unchanged.
        String lockId = "unlock_gushi_" + gushiBean.getGsid();
        LockPointBean lockPointBean = LockPointsManager.getInstance(getContext()).checkUnLockStatus(lockId, gushiBean.getLocktype());
        if (lockPointBean.getLocktype() == 0) {
            ll_lock.setVisibility(View.GONE);
        } else if (lockPointBean.getLocktype() == 1) {
            if (lockPointBean.isUnlock()) {
                ll_lock.setVisibility(View.GONE);
            } else {
                ll_lock.setVisibility(View.VISIBLE);
                iv_lock.setImageResource(R.mipmap.sck_lock_ad);
            }
        } else if (lockPointBean.getLocktype() == 2) {
            if (lockPointBean.isUnlock()) {
                ll_lock.setVisibility(View.GONE);
            } else {
                ll_lock.setVisibility(View.VISIBLE);
                iv_lock.setImageResource(R.mipmap.sck_lock_vip);
            }
        }
    }

    /**
     * Takes the first pooled row or builds a new one, and records either in listRows so the next
     * setGushiBean can recycle it.
     */
    private SckRowView getRowViewFromPool() {
        if (listRowsPool.size() > 0) {
            SckRowView rowView = listRowsPool.get(0);
            listRows.add(rowView);
            listRowsPool.remove(0);
            return rowView;
        }

        // A new row's delegate captures that row, so after later reuse its taps still position the
        // bubble against the right view.
        final SckRowView finalRowView = new SckRowView(getContext());
        listRows.add(finalRowView);
        finalRowView.setDelegate(new SckRowView.ISckRowViewDelegate() {
            @Override
            public void clickZhushi(String words, String zhushi, int startX, int endX) {
                clickExplain(finalRowView, words, zhushi, startX, endX);
            }
        });
        return finalRowView;
    }

    private FitSizeTextView getYiwenViewFromPool() {
        if (listYiwenPool.size() > 0) {
            FitSizeTextView tvt = listYiwenPool.get(0);
            listYiwen.add(tvt);
            listYiwenPool.remove(0);
            return tvt;
        }

        // Size and line spacing are set only on creation, and they carry over on reuse because
        // callers change only colour and text.
        FitSizeTextView textView = new FitSizeTextView(getContext());
        textView.setTextColor(Color.BLACK);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
        textView.setLineSpacing(4, 1);
        listYiwen.add(textView);
        return textView;
    }

    /**
     * Tapping the note already shown closes the bubble, and this relies on hideExplain clearing
     * the text. Otherwise the bubble is reset to left margin 0, kept INVISIBLE so it is laid out
     * but not drawn, and placed in two posted passes once its widths are measured.
     */
    private void clickExplain(final SckRowView view, String words, final String zhushi, final int startX, final int endX) {
        if (zhushi.equals(tv_zhushi.getText())) {
            hideExplain();
        } else {
            tv_zhushi.setText(zhushi);
            FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) tv_zhushi.getLayoutParams();
            layoutParams.leftMargin = 0;
            tv_zhushi.setLayoutParams(layoutParams);

            fl_zhushi.setVisibility(View.INVISIBLE);
            fl_zhushi.post(new Runnable() {
                @Override
                public void run() {
                    // Body rows are nested in ll_zhengwen, so its left edge and left padding are
                    // added to the row's left; title and author rows use their own left plus
                    // padding.
                    int zhengwenOffset = 0;
                    int rowStartX;
                    if (view.getParent() == ll_zhengwen) {
                        zhengwenOffset = ll_zhengwen.getLeft() + ll_zhengwen.getPaddingLeft();
                        rowStartX = zhengwenOffset + view.getLeft();
                    } else {
                        rowStartX = view.getLeft() + view.getPaddingLeft();
                    }

                    // 配置竖向位置
                    LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) fl_zhushi.getLayoutParams();
                    // The bubble's top is the row's bottom minus the scroll offset, and body rows
                    // add ll_zhengwen's top because their getTop is relative to it; for example,
                    // top 100, height 60, scroll 40 and ll_zhengwen top 200 give 320.
                    layoutParams.topMargin = view.getTop() + view.getHeight() - scrollview.getScrollY();
                    if (view.getParent() == ll_zhengwen) {
                        layoutParams.topMargin += ll_zhengwen.getTop();
                    }
                    fl_zhushi.setLayoutParams(layoutParams);

                    // 配置横向位置
                    FrameLayout.LayoutParams arrowParams = (FrameLayout.LayoutParams) fl_zhushi_jt.getLayoutParams();
                    // The arrow is centred on the middle of the tapped range: rowStartX 40, startX
                    // 10, endX 50 and arrow width 20 give 40 + 30 - 10 = 60 before
                    // getPxFromFitScreenSizePx converts it.
                    arrowParams.leftMargin = ScreenUtils.getPxFromFitScreenSizePx(getContext(), rowStartX + (endX + startX) / 2.0f - fl_zhushi_jt.getWidth() / 2.0f);
                    fl_zhushi_jt.setLayoutParams(arrowParams);

                    // The second post runs after the new note text has been laid out, so
                    // tv_zhushi.getWidth() reflects that text.
                    fl_zhushi.post(new Runnable() {
                        @Override
                        public void run() {
                            // The bubble is centred like the arrow, then clamped. With box width
                            // 1000, bubble width 400 and centre 900, a start of 700 would end at
                            // 1100, so it moves to 1000 - 400 - 20dp; a start below 0 becomes
                            // 20dp. Because the right check runs first, a bubble wider than the
                            // box ends at 20dp.
                            float startExplainX = rowStartX + (endX + startX) / 2.0f - tv_zhushi.getWidth() / 2.0f;
                            if (startExplainX + tv_zhushi.getWidth() > ll_box.getWidth()) {
                                startExplainX = ll_box.getWidth() - tv_zhushi.getWidth() - ScreenUtils.dp2px(getContext(), 20);
                            }
                            if (startExplainX < 0) {
                                startExplainX = ScreenUtils.dp2px(getContext(), 20);
                            }
                            FrameLayout.LayoutParams bubbleParams = (FrameLayout.LayoutParams) tv_zhushi.getLayoutParams();
                            bubbleParams.leftMargin = ScreenUtils.getPxFromFitScreenSizePx(getContext(), startExplainX);
                            tv_zhushi.setLayoutParams(bubbleParams);
                            // The bubble becomes visible only after its margins are set, so it
                            // never appears at its old place.
                            fl_zhushi.setVisibility(View.VISIBLE);
                        }
                    });
                }
            });
        }
    }

    /**
     * This acts only when the bubble is VISIBLE, so calls made while it is INVISIBLE during
     * placement have no effect. Clearing the text means the next tap opens a bubble instead of
     * toggling one closed.
     */
    private void hideExplain() {
        if (fl_zhushi.getVisibility() == View.VISIBLE) {
            fl_zhushi.setVisibility(GONE);
            tv_zhushi.setText("");
        }
    }

    private OnClickListener mClickListener = new OnClickListener() {
        @Override
        public void onClick(View v) {
            onPageViewClick(v);
        }
    };
    public AntiShake mAntiShake;

    /**
     * A click for which mAntiShake.check returns true is ignored. The lock tap is forwarded only
     * when the context's class is exactly SckActivity, so a subclass or wrapping context does
     * nothing.
     */
    private void onPageViewClick(View v) {
        if (mAntiShake.check(v)) {
            return;
        }
        int id = v.getId();
        if (id == R.id.fl_root || id == R.id.ll_con) {
            hideExplain();
        } else if (id == R.id.iv_lock) {
            if (getContext() != null && getContext().getClass() == SckActivity.class) {
                ((SckActivity) getContext()).unlockGushi(gushiBean);
            }
        }
    }
}
