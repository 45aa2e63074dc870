/*
 * Holds one selectable grade entry for the check-in plan: its grade text, type, poem count,
 * selection flag and divider flag; DkPlanManager joins the checked entries' grade and type into
 * the stored plan string and adds up their counts.
 */
package com.lz.localgamexxgsdq.activity.Daka;

import android.text.TextUtils;

import java.net.URLDecoder;

public class PlanGradeBean {
    private String grade;   // 古诗年级
    private int nwtype;
    private int gscnt;      // 古诗个数
    private boolean checked; // 是否选中
    private boolean showSplitLine; // 显示分割线

    /**
     * The constructor leaves gscnt at 0 and checked false, so callers set them separately.
     */
    public PlanGradeBean(String grade, int type, boolean showSplitLine) {
        this.showSplitLine = showSplitLine;
        this.grade = grade;
        this.nwtype = type;
    }

    public boolean isShowSplitLine() {
        return showSplitLine;
    }

    public void setShowSplitLine(boolean showSplitLine) {
        this.showSplitLine = showSplitLine;
    }

    public String getGrade() {
        // The stored grade is URL-decoded on every read with the platform default charset; null or
        // empty gives an empty string.
        return TextUtils.isEmpty(grade) ? "" : URLDecoder.decode(grade);
    }

    public void setGrade(String grade) {
        this.grade = grade;
    }

    public int getNwtype() {
        return nwtype;
    }

    public void setNwtype(int nwtype) {
        this.nwtype = nwtype;
    }

    public int getGscnt() {
        return gscnt;
    }

    public void setGscnt(int gscnt) {
        this.gscnt = gscnt;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }
}
