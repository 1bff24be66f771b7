/*
 * Holds a list of SystemMessageItemVo entries and a news count alongside the inherited BaseVo
 * fields.
 */
package com.melmevia.pojo;

import java.util.ArrayList;
import java.util.List;

public class SystemMessageVo extends BaseVo{
    private List<SystemMessageItemVo> data;
    private int NewsCount;

    public List<SystemMessageItemVo> getData() {
        // A null list reads as a fresh empty list that is not kept, so adding to it changes
        // nothing.
        return data == null ? new ArrayList<SystemMessageItemVo>() : data;
    }

    public void setData(List<SystemMessageItemVo> data) {
        this.data = data;
    }

    @Override
    public String toString() {
        // NewsCount is not included in this string.
        return "SystemMessageVo [data=" + data + "]" + super.toString();
    }

	public int getNewsCount() {
		return NewsCount;
	}

	public void setNewsCount(int newsCount) {
		NewsCount = newsCount;
	}

}
