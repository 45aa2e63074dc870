/*
 * Holds a CharacterStyle that turns off underlining wherever it is applied, for example over a
 * link span; it changes only the paint's underline flag.
 */
package com.lz.localgamexxgsdq.utils.html;

import android.text.TextPaint;
import android.text.style.CharacterStyle;
import android.text.style.UpdateAppearance;

public class HtmlTextUtil {

    /**
     * 去掉下划线（例如 ClickableSpan 的链接下划线）
     */
    public static class NoUnderlineSpan extends CharacterStyle implements UpdateAppearance {
        @Override
        public void updateDrawState(TextPaint ds) {
            ds.setUnderlineText(false);
        }
    }
}
