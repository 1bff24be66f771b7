/*
 * Holds one order's numbers and labels, adding five Integer fields to the ones inherited from
 * CommenOrder. The constructors and accessors write straight into the inherited id, OrderNo,
 * SubjectName, CreatTimeStr and StatusName as well as the local fields, with no checks or
 * conversion.
 */
package com.melmevia.model;

public class Order extends CommenOrder {

    private Integer Lessonversion;
    private Integer FinalAppraise;
    private Integer NetIncome;
    private Integer Status;
    private Integer CustomerNum;


    public Order() {
    }

    /**
     * Only id is set; the five local fields stay null.
     */
    public Order(Long id) {
        this.id = id;
    }

    /**
     * Arguments bind by position: after id come the five local Integer values, then the four
     * inherited strings; Status and StatusName are set independently, so nothing here keeps the
     * label matching the code.
     */
    public Order(Long id, Integer Lessonversion, Integer FinalAppraise, Integer NetIncome, Integer Status, Integer CustomerNum, String OrderNo, String SubjectName, String CreatTimeStr, String StatusName) {
        this.id = id;
        this.Lessonversion = Lessonversion;
        this.FinalAppraise = FinalAppraise;
        this.NetIncome = NetIncome;
        this.Status = Status;
        this.CustomerNum = CustomerNum;
        this.OrderNo = OrderNo;
        this.SubjectName = SubjectName;
        this.CreatTimeStr = CreatTimeStr;
        this.StatusName = StatusName;
    }

    /**
     * Reads the inherited id field; this class declares no id of its own.
     */
    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public Integer getLessonversion() {
        return Lessonversion;
    }

    public void setLessonversion(Integer Lessonversion) {
        this.Lessonversion = Lessonversion;
    }

    public Integer getFinalAppraise() {
        return FinalAppraise;
    }

    public void setFinalAppraise(Integer FinalAppraise) {
        this.FinalAppraise = FinalAppraise;
    }

    public Integer getNetIncome() {
        return NetIncome;
    }

    public void setNetIncome(Integer NetIncome) {
        this.NetIncome = NetIncome;
    }

    /**
     * Null when unset; unboxing the result to int throws NullPointerException.
     */
    public Integer getStatus() {
        return Status;
    }

    public void setStatus(Integer Status) {
        this.Status = Status;
    }

    public Integer getCustomerNum() {
        return CustomerNum;
    }

    public void setCustomerNum(Integer CustomerNum) {
        this.CustomerNum = CustomerNum;
    }

    public String getOrderNo() {
        return OrderNo;
    }

    public void setOrderNo(String OrderNo) {
        this.OrderNo = OrderNo;
    }

    public String getSubjectName() {
        return SubjectName;
    }

    public void setSubjectName(String SubjectName) {
        this.SubjectName = SubjectName;
    }

    public String getCreatTimeStr() {
        return CreatTimeStr;
    }

    public void setCreatTimeStr(String CreatTimeStr) {
        this.CreatTimeStr = CreatTimeStr;
    }

    public String getStatusName() {
        return StatusName;
    }

    public void setStatusName(String StatusName) {
        this.StatusName = StatusName;
    }

}
