/*
 * Replaces literal backslash-u escapes of four hex digits with their char, leaving other text and
 * malformed escapes as they are.
 */
package com.lz.localgamexxgsdq.utils;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class UnicodeUtil {
    private static final Pattern UNICODE = Pattern.compile("\\\\u([0-9a-fA-F]{4})");

    /**
     * 把 \\uXXXX 转成字符，其余文字不变（代理对逐个转换后自然拼成 emoji）
     */
    public static String unicodeToString(String str) {
        if (str == null) {
            return null;
        }
        Matcher matcher = UNICODE.matcher(str);
        StringBuffer sb = new StringBuffer();
        while (matcher.find()) {
            char c = (char) Integer.parseInt(matcher.group(1), 16);
            // quoteReplacement stops a decoded '$' or backslash from being read as a group
            // reference, which would otherwise throw.
            matcher.appendReplacement(sb, Matcher.quoteReplacement(String.valueOf(c)));
        }
        matcher.appendTail(sb);
        return sb.toString();
    }
}
