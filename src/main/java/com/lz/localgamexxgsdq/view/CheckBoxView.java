/*
 * A plain CheckBox whose only constructor takes an AttributeSet, which is what layout inflation
 * supplies.
 */
package com.lz.localgamexxgsdq.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.CheckBox;

/**
 * 同意协议的勾选框：默认不勾选，点击切换，isChecked 取状态
 */
public class CheckBoxView extends CheckBox {

    public CheckBoxView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
