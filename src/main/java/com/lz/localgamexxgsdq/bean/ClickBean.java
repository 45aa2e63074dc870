/*
 * A mutable pair of an action name and its settings kept as a JSON string. It is filled by Gson or
 * the setters and read back through the getters.
 */
package com.lz.localgamexxgsdq.bean;

/**
 * 点击动作，交给 ClickUtil.click 执行；config 为 JSON 字符串，如 {"url":...}
 */
public class ClickBean {
    private String method;
    private String config;

    public String getMethod() {
        return method;
    }

    public void setMethod(String method) {
        this.method = method;
    }

    public String getConfig() {
        return config;
    }

    public void setConfig(String config) {
        this.config = config;
    }
}
