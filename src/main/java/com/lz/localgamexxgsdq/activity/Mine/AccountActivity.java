/*
 * Shows the signed-in user's ID from AccountManager at once, then fetches the avatar and nickname
 * with a getUserInfo request. On status 0, the URL-encoded avatar address is decoded and loaded as
 * a circle, or a bundled default image is used when it is empty. The nickname is URL-decoded and
 * then passed through UnicodeUtil.unicodeToString. Any other status goes to RequestFailStausUtil,
 * and back closes the page after the anti-shake check.
 */
package com.lz.localgamexxgsdq.activity.Mine;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.lz.localgamexxgsdq.R;
import com.lz.localgamexxgsdq.activity.BaseActivity;
import com.lz.localgamexxgsdq.bean.UserInfoBean;
import com.lz.localgamexxgsdq.utils.AccountManager;
import com.lz.localgamexxgsdq.utils.GlideUtils.GlideUtil;
import com.lz.localgamexxgsdq.utils.HTTPUtils.HttpUtil;
import com.lz.localgamexxgsdq.utils.RequestFailStausUtil;
import com.lz.localgamexxgsdq.utils.UnicodeUtil;

import java.io.IOException;
import java.net.URLDecoder;
import java.util.HashMap;

import okhttp3.Request;

/**
 * 用户信息页面：头像、昵称和用户ID
 */
public class AccountActivity extends BaseActivity {
    private ImageView iv_user_head;
    private TextView tv_user_nick;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_account);
        findViewById(R.id.iv_back).setOnClickListener(mClickListener);
        iv_user_head = findViewById(R.id.iv_user_head);
        tv_user_nick = findViewById(R.id.tv_user_nick);
        TextView tv_userid = findViewById(R.id.tv_userid);
        tv_userid.setText(AccountManager.getInstance(this).getUserid());
        getUserData();
    }

    /**
     * 获取用户数据
     */
    private void getUserData() {
        HashMap<String, String> param = new HashMap<>();
        param.put("action", "getUserInfo");
        HttpUtil.getInstance().postFormRequest(this, "https://app.example//webservice/account/UserInfo.ashx", param, "", new HttpUtil.DataCallBack() {
            @Override
            public void requestSuccess(String result) throws Exception {
                if (TextUtils.isEmpty(result)) {
                    return;
                }
                // Gson fills UserInfoBean from the body. A body without a status key leaves status
                // at its int default of 0, so it takes the success branch.
                UserInfoBean userInfoBean = mGson.fromJson(result, UserInfoBean.class);
                if (userInfoBean.getStatus() == 0) {
                    String headurl = userInfoBean.getHeadurl();
                    if (!TextUtils.isEmpty(headurl)) {
                        // The server sends the avatar address URL-encoded, so it is decoded before
                        // Glide gets it.
                        GlideUtil.loadCircleBitmap(AccountActivity.this, iv_user_head, URLDecoder.decode(headurl));
                    } else {
                        // An empty or missing headurl shows the bundled avatar instead of leaving
                        // the layout's image.
                        iv_user_head.setImageResource(R.mipmap.mrtx);
                    }
                    // The order matters: URL-decode first, then run UnicodeUtil.unicodeToString on
                    // the decoded text.
                    tv_user_nick.setText(UnicodeUtil.unicodeToString(URLDecoder.decode(userInfoBean.getNickname())));
                } else {
                    RequestFailStausUtil.handlerRequestErrorStatus(AccountActivity.this, result);
                }
            }

            // On a network failure the page keeps only the user ID set in onCreate.
            @Override
            public void requestFailure(Request request, IOException e) {

            }
        });
    }

    @Override
    protected void onPageViewClick(View view) {
        if (mAntiShake.check(view)) {
            return;
        }
        if (view.getId() == R.id.iv_back) {
            finish();
        }
    }
}
