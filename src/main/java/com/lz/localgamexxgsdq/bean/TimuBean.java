/*
 * A read-only question: a stem, up to three options and the answer letter. With no setters or
 * constructor arguments, only deserialization fills it.
 */
package com.lz.localgamexxgsdq.bean;

/**
 * 知识点练习的一道选择题，选项为空则不显示，answer 为 "A"/"B"/"C"
 */
public class TimuBean {
    private String timu;
    private String optiona;
    private String optionb;
    private String optionc;
    private String answer;

    public String getTimu() {
        return timu;
    }

    public String getOptiona() {
        return optiona;
    }

    public String getOptionb() {
        return optionb;
    }

    public String getOptionc() {
        return optionc;
    }

    public String getAnswer() {
        return answer;
    }
}
