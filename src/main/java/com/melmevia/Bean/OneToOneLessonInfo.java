/*
 * Wraps a reply whose Data field lists the teacher's Model1v1ClassSettingBean entries. Everything
 * else comes from BaseVo.
 */
package com.melmevia.Bean;

import com.melmevia.pojo.BaseVo;

import java.util.List;

/**
 * The teacher's 1v1 courses.
 */
public class OneToOneLessonInfo extends BaseVo {

    private List<Model1v1ClassSettingBean> Data;

    public List<Model1v1ClassSettingBean> getData() {
        return Data;
    }
}
