/*
 * Loads the page named by the intent's "url" extra and copies each title the page reports into the
 * header. Back finishes the activity, and the WebView is destroyed before the activity's own
 * teardown.
 */
package com.lz.localgamexxgsdq.activity.WebView;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.lz.localgamexxgsdq.R;
import com.lz.localgamexxgsdq.activity.BaseActivity;

/**
 * 网页页面：加载 intent 里 "url" 指定的网页，标题取网页标题
 */
public class WebViewActivity extends BaseActivity {
    private WebView webview;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_webview);
        findViewById(R.id.iv_back).setOnClickListener(mClickListener);
        final TextView tv_title = findViewById(R.id.tv_title);
        webview = findViewById(R.id.webview);
        //页面内的链接仍在本页面打开
        webview.setWebViewClient(new WebViewClient());
        webview.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onReceivedTitle(WebView view, String title) {
                // Runs every time the page reports a title. Until then, the header shows whatever
                // the layout set.
                tv_title.setText(title);
            }
        });
        webview.loadUrl(getIntent().getStringExtra("url"));
    }

    @Override
    protected void onDestroy() {
        // The WebView is destroyed ahead of super.onDestroy, while the activity is still being
        // torn down.
        webview.destroy();
        super.onDestroy();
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
