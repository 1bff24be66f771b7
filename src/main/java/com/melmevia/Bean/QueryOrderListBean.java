/*
 * Holds the parameters of an order list query: teacher id, order status code, page number and page
 * size. Each is written through setters only.
 */
package com.melmevia.Bean;

/**
 * 获取老师订单列表
 */

public class QueryOrderListBean {

    private int TeacherId;  //老师Id     s
    private int OrderStatus; //订单状态：0-待付款，1-进行中，2-教师完成，3-待评价，4-家长完成，5-老师取消，6-家长取消，7-纠纷，8-后台操作，9-待退款，10-待家长确认
    /**
     * PageNo and PageSize stay 0 when not set. Nothing here checks that they are positive.
     */
    private int PageNo;//     跳转到第几页
    private int PageSize;//    每页显示行数

    public void setTeacherId(int teacherId) {
        TeacherId = teacherId;
    }

    public void setOrderStatus(int orderStatus) {
        OrderStatus = orderStatus;
    }

    public void setPageNo(int pageNo) {
        PageNo = pageNo;
    }

    public void setPageSize(int pageSize) {
        PageSize = pageSize;
    }
}
