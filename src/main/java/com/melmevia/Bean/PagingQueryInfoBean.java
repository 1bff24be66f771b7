/*
 * Carries a paged query: page number, page size and a find string. Unset ints stay 0 and the
 * string stays null. The fields are also public.
 */
package com.melmevia.Bean;

/**
 * 查询3个参数
 */

public class PagingQueryInfoBean {

    public int PageNo; //查询页码
    public int PageSize; //查询数量
    public String FindValue;//查询条件

    public void setPageSize(int pageSize) {
        PageSize = pageSize;
    }

    public void setFindValue(String findValue) {
        FindValue = findValue;
    }

    public void setPageNo(int pageNo) {
        PageNo = pageNo;
    }
}
