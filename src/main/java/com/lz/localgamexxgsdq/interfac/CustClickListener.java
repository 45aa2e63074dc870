/*
 * Adapts View.OnClickListener to a protected abstract hook, so anonymous subclasses in activities
 * and views can route clicks into their own handlers.
 */
package com.lz.localgamexxgsdq.interfac;

import android.view.View;

/**
 * 点击监听：每次点击都转给 onViewClick，防抖由各处的 AntiShake 负责。
 */
public abstract class CustClickListener implements View.OnClickListener {

    @Override
    public void onClick(View v) {
        onViewClick(v);
    }

    protected abstract void onViewClick(View v);
}
