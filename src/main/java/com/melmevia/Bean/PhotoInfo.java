/*
 * Wraps a list of PhotoInfoBean entries as the Data of a BaseVo response.
 */
package com.melmevia.Bean;

import com.melmevia.pojo.BaseVo;

import java.util.List;

public class PhotoInfo extends BaseVo {

    /**
     * Data has no access modifier, so classes in the same package can also set it directly.
     */
    List<PhotoInfoBean> Data;

    public List<PhotoInfoBean> getData() {
        return Data;
    }
}
