/*
 * Holds one author or theme tab for the poem library: an id, a display name, a drawable resource
 * id and an intro text, all fixed at construction. The selected flag starts false and is the only
 * field that can change afterwards.
 */
package com.lz.localgamexxgsdq.activity.Gsk;

/**
 * 古诗库的作者、主题标签
 */
public class GskTabBean {
    private int tabid;
    private String tabname;
    private int icon;       // mipmap 图标
    private String intro;   // 简介
    private boolean selected;

    public GskTabBean(int tabid, String tabname, int icon, String intro) {
        this.tabid = tabid;
        this.tabname = tabname;
        this.icon = icon;
        this.intro = intro;
    }

    public int getTabid() {
        return tabid;
    }

    public String getTabname() {
        return tabname;
    }

    public int getIcon() {
        return icon;
    }

    public String getIntro() {
        return intro;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
