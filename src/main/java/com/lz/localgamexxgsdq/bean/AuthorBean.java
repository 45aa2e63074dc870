/*
 * Fixed author entry for the home page: an id, a display name and a drawable id. The id has no
 * getter, so only the name and icon can be read.
 */
package com.lz.localgamexxgsdq.bean;

/**
 * 首页的作者入口
 */
public class AuthorBean {
    private int id;
    private String author;
    private int iconId;

    public AuthorBean(int id, String author, int iconId) {
        this.id = id;
        this.author = author;
        this.iconId = iconId;
    }

    public String getAuthor() {
        return author;
    }

    public int getIconId() {
        return iconId;
    }
}
