/*
 * Carries the details of one order: dates, order number, teacher and orderer contacts, subject and
 * grade names, unit and total price, lesson count, status code and name, address, position mode,
 * the selected and usable time lists, and reviews. Every field is private with only a getter, so
 * values arrive only by reflection or Java serialization, and callers treat the object as
 * read-only. The nested lists hold OneToOneSelectedTime, DayTimeSec and WriteCommentBean elements
 * and are returned as stored, so a caller that changes them changes this object.
 */
package com.melmevia.Bean;

import java.io.Serializable;
import java.util.List;

/**
 * 订单详情信息
 */
public class OrderDetailsBean implements Serializable {
    /**
     * Three identifiers coexist here: id, the numeric OrderId and the BuyOrderNo string. They are
     * independent fields with separate getters, so code must pick the one it means.
     */
    private int id; //编号
    private String BeginDateStr;  //开始时间
    private String EndDateStr;    //结束时间
    private String BuyOrderNo;    //订单编号
    private int TeacherId;             //教师Id
    private String Subjectname;   //科目名称
    private String Gradename;     //年级名字
    /**
     * Price and RealPrice are stored separately, and nothing here ties RealPrice to Price times
     * LessionNum. A total must be read from RealPrice, not derived.
     */
    private double Price;               //课品单价
    private String LocationProvince;   //省份     W
    private String Location;      //城市       W
    private double RealPrice;           //总价
    /**
     * LessionNum is a double, so fractional lesson counts such as 1.5 can be held.
     */
    private double LessionNum;          //时数
    private  int OrderNum;              //人数
    /**
     * OrderStatus is a String code, and OrderStatusName further down holds its name separately.
     * Nothing here maps one to the other.
     */
    private String OrderStatus;         //订单状态
    private String OrderName;           //下单人   M
    private String OrderTel;            //下单人手机 M
    private String TeacherName;         //老师姓名
    private String TeacherTel;          //老师手机
    private int OrderId;                //订单Id
    /**
     * PublishType is a String, so checks must compare string values such as "0", not ints.
     */
    private String PublishType;          //发布类型 0 家长发布 1学生发布
    private int LessionId;               //课程Id    M
    private double Commision;             //课程佣金  M

    private String ClassAddress;        //上课地点
    private int PositionMode;           //上课方式  1-上门  2-邀约面谈
    private List<OneToOneSelectedTime> SelectedTimeSec;         //已选时间段列表
    private List<DayTimeSec> DayTimeSecList;                    //可用时间段列表
    private String OrderStatusName;                    //订单状态名称
    /**
     * Reviews stays null unless it is filled by reflection or deserialization, so callers of
     * getReviews must allow for null.
     */
    private List<WriteCommentBean> Reviews; //评论 M

    public List<WriteCommentBean> getReviews() {return Reviews;}

    public int getId() {
        return id;
    }
    public int getTeacherId() {
        return TeacherId;
    }

    public String getTeacherName() {
        return TeacherName;
    }

    public String getTeacherTel() {
        return TeacherTel;
    }

    public String getSubjectname() {
        return Subjectname;
    }

    public String getGradename() {
        return Gradename;
    }

    public double getPrice() {
        return Price;
    }

    public String getLocationProvince() {
        return LocationProvince;
    }

    public String getLocation() {
        return Location;
    }


    public String getBuyOrderNo() {
        return BuyOrderNo;
    }

    public double getRealPrice() {
        return RealPrice;
    }

    public double getLessionNum() {
        return LessionNum;
    }

    public String getOrderStatus() {
        return OrderStatus;
    }

    public int getOrderId() {
        return OrderId;
    }

    public String getOrderName() { return OrderName; }

    public String getOrderTel() {
        return OrderTel;
    }

    public String getBeginDateStr() {return BeginDateStr; }

    public String getEndDateStr() {
        return EndDateStr;
    }

    public String getPublishType() {
        return PublishType;
    }

    public int getLessionId() {
        return LessionId;
    }

    public int getOrderNum() { return OrderNum; }

    public double getCommision() {
        return Commision;
    }

    public String getClassAddress() {
        return ClassAddress;
    }

    public List<DayTimeSec> getDayTimeSecList() {
        return DayTimeSecList;
    }

    public List<OneToOneSelectedTime> getSelectedTimeSec() {
        return SelectedTimeSec;
    }

    public String getOrderStatusName() {
        return OrderStatusName;
    }

    public int getPositionMode() { return PositionMode; }
}
