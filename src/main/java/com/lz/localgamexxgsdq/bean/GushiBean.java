/*
 * One poem as Gson reads it from the server, together with client-only state that is serialized
 * along with it. The server fields have getters only. The client fields position, swithToYiWen,
 * origin, dtime and score also have setters. Because equals compares identity, two deserialized
 * copies of one poem are never equal, so compare gsid instead.
 */
package com.lz.localgamexxgsdq.bean;

/**
 * 古诗：服务端 items 里的一首诗，也以 JSON 存进数据库和 Intent（字段名即存储格式，不可改名）。
 * equals 保持默认的按实例比较。
 */
public class GushiBean {
    private int gsid;
    private int locktype;       // 0 不锁，1 看广告解锁，2 VIP解锁
    private String title;
    private String chaodai;
    private String author;
    private String zhengwen;    // 正文，按 "\n" 分行
    private String zhushi;      // 注释，每行 "词：解释"
    private String author_intro;
    private String yiwen;       // 译文，与正文逐行对应

    // 以下为客户端字段，同样随 JSON 保存
    private int position;       // 列表中的位置
    private boolean swithToYiWen; // 是否切换到译文
    private int origin;         // 9 = 来自默写记录
    private String dtime;       // 打卡日期 yyyy-MM-dd
    /**
     * When Gson builds the bean from JSON without a score key, score is 0, not -1. "No score" must
     * therefore be set explicitly.
     */
    private int score;          // -1 = 没有成绩

    public int getGsid() {
        return gsid;
    }

    public int getLocktype() {
        return locktype;
    }

    public String getTitle() {
        return title;
    }

    public String getChaodai() {
        return chaodai;
    }

    public String getAuthor() {
        return author;
    }

    public String getZhengwen() {
        return zhengwen;
    }

    public String getZhushi() {
        return zhushi;
    }

    public String getAuthor_intro() {
        return author_intro;
    }

    public String getYiwen() {
        return yiwen;
    }

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public boolean isSwithToYiWen() {
        return swithToYiWen;
    }

    public void setSwithToYiWen(boolean swithToYiWen) {
        this.swithToYiWen = swithToYiWen;
    }

    public int getOrigin() {
        return origin;
    }

    public void setOrigin(int origin) {
        this.origin = origin;
    }

    public String getDtime() {
        return dtime;
    }

    public void setDtime(String dtime) {
        this.dtime = dtime;
    }

    public int getScore() {
        return score;
    }

    public void setScore(int score) {
        this.score = score;
    }
}
