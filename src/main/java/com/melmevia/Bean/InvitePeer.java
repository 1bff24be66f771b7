/*
 * Wraps a list of InvitePeerBean entries as the Data of a BaseVo response, which is exposed
 * through a getter only.
 */
package com.melmevia.Bean;

import com.melmevia.pojo.BaseVo;

import java.util.List;

public class InvitePeer extends BaseVo {
    private List<InvitePeerBean> Data;

    public List<InvitePeerBean> getData() {
        return Data;
    }
}
