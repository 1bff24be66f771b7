/*
 * Wraps one TeacherDetailInfoBean as data on top of BaseVo, and data stays null until it is set.
 */
package com.melmevia.Bean;

import com.melmevia.pojo.BaseVo;

public class TeacherDetailInfo extends BaseVo {
    private TeacherDetailInfoBean data;

    public TeacherDetailInfoBean getData() {
        return data;
    }

    public void setData(TeacherDetailInfoBean data) {
        this.data = data;
    }

}
