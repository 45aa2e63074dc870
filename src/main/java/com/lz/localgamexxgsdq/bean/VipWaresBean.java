/*
 * A read-only getVipWares reply for Gson: a status and a list of membership items in the nested
 * ItemsBean. Prices stay strings, so callers must parse them for any arithmetic or comparison.
 */
package com.lz.localgamexxgsdq.bean;

import java.util.List;

/**
 * 会员商品列表（getVipWares），文字字段为 URL 编码，由调用处解码
 */
public class VipWaresBean {
    private int status;
    /**
     * Null rather than empty when the reply has no items key.
     */
    private List<ItemsBean> items;

    public int getStatus() {
        return status;
    }

    public List<ItemsBean> getItems() {
        return items;
    }

    /**
     * Static nested, so Gson can create instances without an outer VipWaresBean.
     */
    public static class ItemsBean {
        private String waresid;
        private String waresname;
        private String nprice;  // 现价
        private String oprice;  // 原价
        private String tag;     // HTML 标签文字
        private String canbuy;  // "1" 默认选中，"0" 不可购买
        private String buymsg;  // 不可购买时的提示

        public String getWaresid() {
            return waresid;
        }

        public String getWaresname() {
            return waresname;
        }

        public String getNprice() {
            return nprice;
        }

        public String getOprice() {
            return oprice;
        }

        public String getTag() {
            return tag;
        }

        public String getCanbuy() {
            return canbuy;
        }

        public String getBuymsg() {
            return buymsg;
        }
    }
}
