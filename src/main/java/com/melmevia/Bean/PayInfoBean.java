package com.melmevia.Bean;

/**
 * 去支付页面的数据
 */

public class PayInfoBean {
    /**
     * The fields are public with getters only, so all values are Strings as received.
     */
    public String OrderNo; //订单号	string	R
    /**
     * The total is a String here, so it must be parsed before any arithmetic.
     */
    public String RealPrice; //总费用	string	R
    public String CreateTime; //订单创建时间	String	R
    public String OrderStatus; //订单状态 string R

    public String getCreateTime() {
        return CreateTime;
    }
    public String getOrderNo() {
        return OrderNo;
    }

    public String getRealPrice() {
        return RealPrice;
    }

    public String getOrderStatus() {
        return OrderStatus;
    }
}
