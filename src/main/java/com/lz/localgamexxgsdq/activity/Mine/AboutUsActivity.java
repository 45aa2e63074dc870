/*
 * Shows the installed version name after the "版本 " prefix, or only the prefix when the name can't
 * be read. Tapping back closes the screen once AntiShake accepts the click.
 */
package com.lz.localgamexxgsdq.activity.Mine;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.lz.localgamexxgsdq.R;
import com.lz.localgamexxgsdq.activity.BaseActivity;

/**
 * 关于我们：应用名称和版本号
 */
public class AboutUsActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about_us);
        findViewById(R.id.iv_back).setOnClickListener(mClickListener);
        TextView tv_version = findViewById(R.id.tv_version);
        tv_version.setText("版本 " + getVersionName());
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
