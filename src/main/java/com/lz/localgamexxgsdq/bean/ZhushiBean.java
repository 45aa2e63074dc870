/*
 * A word and its explanation. The word is fixed at construction, while setZhushi can replace the
 * explanation later.
 */
package com.lz.localgamexxgsdq.bean;

/**
 * 一条注释：词语和解释
 */
public class ZhushiBean {
    private String words;
    private String zhushi;

    public ZhushiBean(String words, String zhushi) {
        this.words = words;
        this.zhushi = zhushi;
    }

    public String getWords() {
        return words;
    }

    public String getZhushi() {
        return zhushi;
    }

    public void setZhushi(String zhushi) {
        this.zhushi = zhushi;
    }
}
