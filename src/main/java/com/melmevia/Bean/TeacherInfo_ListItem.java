/*
 * Wraps a list of TeacherInfo_ListItemBean as data on BaseVo. The setter stores the list reference
 * itself, not a copy.
 */
package com.melmevia.Bean;

import com.melmevia.pojo.BaseVo;

import java.util.List;

public class TeacherInfo_ListItem extends BaseVo {


    private List<TeacherInfo_ListItemBean> data;

    public List<TeacherInfo_ListItemBean> getData() {
        return data;
    }

    public void setData(List<TeacherInfo_ListItemBean> data) {
        this.data = data;
    }


}
