/*
 * Splits text into sentences at full- or half-width punctuation and at line breaks, trimming edge
 * whitespace including the ideographic space. splitByBiaoDian keeps each ending mark.
 * splitByBiaoDianExclude reuses it, then strips every mark and blank.
 */
package com.lz.localgamexxgsdq.utils;

import java.util.ArrayList;
import java.util.List;

/**
 * 按标点把诗文分成句子。句子以 ，。？！；：、（及其半角形式）或换行结束，不返回空句。
 */
public class TextFormatUtil {
    private static final String BIAODIAN = "，。？！；：、,.?!;:";
    private static final String BLANK = "[\\s\u3000]";

    /**
     * 分句，每句保留句末标点，例如 "床前明月光，疑是地上霜。" → ["床前明月光，", "疑是地上霜。"]
     */
    public static List<String> splitByBiaoDian(String text) {
        List<String> list = new ArrayList<>();
        StringBuilder sb = new StringBuilder();
        for (char c : text.toCharArray()) {
            // A line break ends a sentence without being kept, so "春眠不觉晓\n处处" gives two entries.
            if (c == '\n' || c == '\r') {
                addJuzi(list, sb);
            } else if (BIAODIAN.indexOf(c) >= 0) {
                sb.append(c);
                addJuzi(list, sb);
            } else {
                sb.append(c);
            }
        }
        // Flushes any text after the last mark; empty input yields an empty list.
        addJuzi(list, sb);
        return list;
    }

    /**
     * 分句并去掉标点和空白，例如 "床前明月光，" → "床前明月光"
     */
    public static List<String> splitByBiaoDianExclude(String text) {
        List<String> list = new ArrayList<>();
        for (String juzi : splitByBiaoDian(text)) {
            StringBuilder sb = new StringBuilder();
            // All blanks are removed, not just those at the edges: "春 眠，" becomes "春眠".
            for (char c : juzi.replaceAll(BLANK, "").toCharArray()) {
                if (BIAODIAN.indexOf(c) < 0) {
                    sb.append(c);
                }
            }
            if (sb.length() > 0) {
                list.add(sb.toString());
            }
        }
        return list;
    }

    /**
     * 去掉首尾空白后加入；只有标点时接到上一句末尾
     */
    private static void addJuzi(List<String> list, StringBuilder sb) {
        String juzi = sb.toString().replaceAll("^" + BLANK + "+|" + BLANK + "+$", "");
        sb.setLength(0);
        if (juzi.isEmpty()) {
            return;
        }
        boolean onlyBiaoDian = true;
        for (char c : juzi.toCharArray()) {
            if (BIAODIAN.indexOf(c) < 0) {
                onlyBiaoDian = false;
                break;
            }
        }
        // A run of marks joins the previous sentence: "好！！" gives "好！" and then "！", which ends as
        // one "好！！". Marks before any sentence are dropped.
        if (onlyBiaoDian && !list.isEmpty()) {
            list.set(list.size() - 1, list.get(list.size() - 1) + juzi);
        } else if (!onlyBiaoDian) {
            list.add(juzi);
        }
    }
}
