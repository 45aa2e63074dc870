/*
 * Runs a keyword search over stories and shows either the matching list, a no-results message, or
 * a tag cloud of past search words. Typing only toggles the clear button; a search starts from the
 * search button or a history tag, both routed through onPageViewClick to queryGsList. queryGsList
 * saves the word to the local DB, posts it to the server, and on success replaces the contents of
 * mListGushi, the list the adapter was built on. History tags are pooled views: showHistory
 * returns every shown tag to the pool before rebuilding from the DB.
 */
package com.lz.localgamexxgsdq.activity.Index;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.TypedValue;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.lz.localgamexxgsdq.R;
import com.lz.localgamexxgsdq.activity.BaseActivity;
import com.lz.localgamexxgsdq.activity.Sck.SckManager;
import com.lz.localgamexxgsdq.bean.GushiBean;
import com.lz.localgamexxgsdq.utils.HTTPUtils.HttpUtil;
import com.lz.localgamexxgsdq.utils.JsonUtil;
import com.lz.localgamexxgsdq.utils.LockPointsManager;
import com.lz.localgamexxgsdq.utils.RequestFailStausUtil;
import com.lz.localgamexxgsdq.utils.ScreenUtils;
import com.lz.localgamexxgsdq.utils.ToastUtils;
import com.lz.localgamexxgsdq.utils.db.DbService;
import com.lz.localgamexxgsdq.view.FitSizeTextView;
import com.lz.localgamexxgsdq.view.FlowLayout;
import com.zhy.adapter.recyclerview.MultiItemTypeAdapter;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import okhttp3.Request;

import org.json.JSONArray;
import org.json.JSONObject;

public class SearchActivity extends BaseActivity {
    private InputMethodManager mInputManager;
    private EditText et_words;
    private TextView tv_no_data;
    private LinearLayout fl_history;
    private ImageView btn_clear_keys;
    /**
     * Container for the history tags; up to 50 DB entries are added to it.
     */
    private FlowLayout fl_history_con;
    private RecyclerView recyclerview_gushi;
    /**
     * Shared with the adapter and with SckManager on item click, so results must be swapped by
     * clear/addAll, never by assigning a new list.
     */
    private List<GushiBean> mListGushi = new ArrayList<>();
    private IndexGushiAdapter mAdapter_gushi;
    /**
     * Idle history tags kept for reuse; each keeps the click listener it got when it was created.
     */
    private List<FitSizeTextView> listTextViewPool = new ArrayList<>();
    /**
     * Tags now attached to fl_history_con; showHistory moves all of them back to the pool before a
     * rebuild.
     */
    private List<FitSizeTextView> lisTextView = new ArrayList<>();
    private FrameLayout fl_float;
    private TextView btn_search;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search);
        initView();
    }

    private void initView() {
        findViewById(R.id.iv_back).setOnClickListener(mClickListener);
        btn_search = findViewById(R.id.btn_search);
        btn_search.setOnClickListener(mClickListener);
        et_words = findViewById(R.id.et_words);
        btn_clear_keys = findViewById(R.id.btn_clear_keys);
        tv_no_data = findViewById(R.id.tv_no_data);
        fl_history = findViewById(R.id.fl_history);
        fl_history_con = findViewById(R.id.fl_history_con);
        fl_history_con.setmIntMaxRows(4);
        fl_float = findViewById(R.id.fl_float);

        btn_clear_keys.setOnClickListener(mClickListener);
        findViewById(R.id.btn_clear_history).setOnClickListener(mClickListener);


        // Only afterTextChanged acts: the clear button is shown exactly while the field holds
        // text, including when the text is set by code.
        et_words.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (TextUtils.isEmpty(s.toString())) {
                    btn_clear_keys.setVisibility(View.GONE);
                } else {
                    btn_clear_keys.setVisibility(View.VISIBLE);
                }
            }
        });


        recyclerview_gushi = findViewById(R.id.recyclerview_gushi);
        recyclerview_gushi.setLayoutManager(new LinearLayoutManager(this));
        mAdapter_gushi = new IndexGushiAdapter(this, R.layout.item_index_gushi, mListGushi);
        recyclerview_gushi.setAdapter(mAdapter_gushi);
        mAdapter_gushi.setOnItemClickListener(new MultiItemTypeAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, RecyclerView.ViewHolder holder, final int position) {
                // position is captured here and reused later in the unlock callback to open the
                // story at that index of the shared list.
                GushiBean gushiBean = mListGushi.get(position);
                // The unlock key is per story, e.g. gsid 12 gives unlock_gushi_12; fl_float is the
                // container the unlock prompt is shown in.
                String unlockePointId = "unlock_gushi_" + gushiBean.getGsid();
                LockPointsManager.getInstance(SearchActivity.this)
                        .unlockScene(unlockePointId
                                , "tl_moxie"
                                , fl_float
                                , gushiBean.getLocktype(), new LockPointsManager.IUnlockSuccess() {
                                    @Override
                                    public void onSuccess(int requestStatus) {
                                        SckManager.getInstance(SearchActivity.this)
                                                .openSckPage(mListGushi, position);
                                    }
                                });
            }

            @Override
            public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position) {
                return false;
            }
        });

        // Start with only the history visible; results and the no-data text appear after a search.
        recyclerview_gushi.setVisibility(View.GONE);
        tv_no_data.setVisibility(View.GONE);
        showHistory();
    }

    public void queryGsList() {
        String words = et_words.getText().toString();
        // Empty input stops here, before the keyboard is hidden and before anything is saved to
        // history.
        if (TextUtils.isEmpty(words)) {
            ToastUtils.showShortToast("请输入搜索关键词");
            return;
        }

        // Dropping focus and hiding the keyboard lets the results area be seen; the input manager
        // is fetched lazily and cached.
        et_words.clearFocus();
        if (mInputManager == null) {
            mInputManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        }
        mInputManager.hideSoftInputFromWindow(et_words.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);


        // 插入历史数据
        DbService.getInstance(this).insertSearchWord(words);


        // Form body: action names the server query and keys carries the raw typed text.
        HashMap<String, String> postParam = new HashMap<>();
        postParam.put("action", "queryGsListByKeys");
        postParam.put("keys", words);
        HttpUtil.getInstance().postFormRequest(SearchActivity.this
                , "https://api.example//miniapp/xxgsdq/xxgsdq.ashx", postParam
                , ""
                , new HttpUtil.DataCallBack() {
                    // A network failure is ignored, so the screen keeps whatever it showed before.
                    @Override
                    public void requestFailure(Request request, IOException e) {

                    }

                    @Override
                    public void requestSuccess(String result) throws Exception {
                        if (TextUtils.isEmpty(result)) {
                            return;
                        }
                        JSONObject jsonObject = new JSONObject(result);
                        // A missing status reads as -1 and goes to the error handler like any
                        // other non-zero status.
                        int status = JsonUtil.getIntInJson(jsonObject, "status", -1);
                        if (status == 0) {
                            JSONArray jsonArray = JsonUtil.getJSONArrayInJson(jsonObject, "items");
                            if (jsonArray == null) {
                                return;
                            }

                            // Parses the items array with the Gson instance inherited from
                            // BaseActivity.
                            List<GushiBean> listIndexData = mGson.fromJson(jsonArray.toString(),
                                    new TypeToken<List<GushiBean>>() {
                                    }.getType());

                            // No matches: show the no-data text and hide both the list and the
                            // history, leaving the old results in mListGushi untouched.
                            if (listIndexData.size() == 0) {
                                recyclerview_gushi.setVisibility(View.GONE);
                                tv_no_data.setVisibility(View.VISIBLE);
                                fl_history.setVisibility(View.GONE);
                                return;
                            }

                            recyclerview_gushi.setVisibility(View.VISIBLE);
                            tv_no_data.setVisibility(View.GONE);
                            fl_history.setVisibility(View.GONE);

                            mListGushi.clear();
                            mListGushi.addAll(listIndexData);
                            mAdapter_gushi.notifyDataSetChanged();
                            // Jump back to the top so a new result set is not shown at the old
                            // scroll offset.
                            recyclerview_gushi.scrollToPosition(0);
                        } else {
                            RequestFailStausUtil.handlerRequestErrorStatus(SearchActivity.this,
                                    result);
                        }
                    }
                });


    }

    /**
     * Rebuilds the tag cloud from the DB, reusing views rather than creating new ones each time.
     */
    private void showHistory() {
        fl_history.setVisibility(View.VISIBLE);

        // Each shown tag leaves the layout and goes back into the pool, so the same views can be
        // handed out again below.
        for (FitSizeTextView fitSizeTextView : lisTextView) {
            fl_history_con.removeView(fitSizeTextView);
            listTextViewPool.add(fitSizeTextView);
        }

        lisTextView.clear();


        List<String> listSearchHis = DbService.getInstance(this).querySearchList();

        // At most 50 words are shown, in the order querySearchList returns them.
        for (int i = 0; i < 50 && i < listSearchHis.size(); i++) {
            TextView tv = getTextViewFromPool();
            tv.setText(listSearchHis.get(i));
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.WRAP_CONTENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT);
            // These margins are raw pixels, unlike the dp-based padding set on new tags.
            layoutParams.topMargin = 35;
            layoutParams.rightMargin = 60;
            fl_history_con.addView(tv, layoutParams);
        }
    }


    /**
     * Returns a tag view and records it in lisTextView either way, so showHistory can recycle it
     * later. Reuse takes the first pooled view; only when the pool is empty is a new one styled
     * and wired.
     */
    private FitSizeTextView getTextViewFromPool() {
        if (listTextViewPool.size() > 0) {
            FitSizeTextView tv = listTextViewPool.get(0);
            lisTextView.add(tv);
            listTextViewPool.remove(0);
            return tv;
        } else {
            int padding = ScreenUtils.dp2px(this, 8);
            FitSizeTextView textView = new FitSizeTextView(this);
            textView.setTextColor(Color.parseColor("#252525"));
            textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 15);
            // Padding is 8dp top and bottom and 16dp at the sides.
            textView.setPadding(padding * 2, padding, padding * 2, padding);
            textView.setBackgroundColor(Color.parseColor("#f8f9fb"));
            textView.setCornerRadius(15);
            lisTextView.add(textView);

            // The listener is set once here and stays through every reuse from the pool.
            textView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    TextView tv = (TextView) view;
                    et_words.setText(tv.getText());

                    // Clicking the search button sends the search through the same anti-shake
                    // check and queryGsList path as a real tap.
                    btn_search.performClick();
                }
            });

            return textView;
        }
    }


    @Override
    protected void onPageViewClick(View v) {
        // A click that the anti-shake check rejects does nothing.
        if (mAntiShake.check(v)) {
            return;
        }
        int id = v.getId();
        if (id == R.id.iv_back) {
            finish();
        } else if (id == R.id.btn_search) {
            queryGsList();
        } else if (id == R.id.btn_clear_keys) {
            // Back to the starting state: empty field, no results, fresh history, and the keyboard
            // raised on the field.
            et_words.setText("");
            btn_clear_keys.setVisibility(View.GONE);
            recyclerview_gushi.setVisibility(View.GONE);
            tv_no_data.setVisibility(View.GONE);
            showHistory();

            et_words.requestFocus();
            if (mInputManager == null) {
                mInputManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            }
            mInputManager.showSoftInput(et_words, InputMethodManager.SHOW_IMPLICIT);

        } else if (id == R.id.btn_clear_history) {
            // After the DB is cleared, the rebuild returns every shown tag to the pool.
            DbService.getInstance(this).clearSearch();
            showHistory();
        }
    }
}
