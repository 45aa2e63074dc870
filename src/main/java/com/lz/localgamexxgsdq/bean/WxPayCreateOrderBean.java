/*
 * A read-only createOrder reply for Gson: a status and the nested orderData, which holds the
 * values a WeChat payment request is built from plus the order id. Every order field is a string
 * as sent.
 */
package com.lz.localgamexxgsdq.bean;

/**
 * 微信支付下单结果（createOrder），prepayid、packagevalue、sign 为 URL 编码，由调用处解码
 */
public class WxPayCreateOrderBean {
    private int status;
    /**
     * Null when the reply has no orderData key, so check status before reading it.
     */
    private OrderDataBean orderData;

    public int getStatus() {
        return status;
    }

    public OrderDataBean getOrderData() {
        return orderData;
    }

    /**
     * Static nested, so Gson can create instances without an outer object.
     */
    public static class OrderDataBean {
        private String appid;
        private String partnerid;
        private String prepayid;
        private String packagevalue;
        private String noncestr;
        private String timestamp;
        private String sign;
        private String orderid;

        public String getAppid() {
            return appid;
        }

        public String getPartnerid() {
            return partnerid;
        }

        public String getPrepayid() {
            return prepayid;
        }

        public String getPackagevalue() {
            return packagevalue;
        }

        public String getNoncestr() {
            return noncestr;
        }

        public String getTimestamp() {
            return timestamp;
        }

        public String getSign() {
            return sign;
        }

        public String getOrderid() {
            return orderid;
        }
    }
}
