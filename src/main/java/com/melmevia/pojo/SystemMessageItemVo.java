/*
 * Parsed message record with getters only. PollingSystemMsgService copies each field into a new
 * SystemMessage and adds the read flag 0 and the user id.
 */
package com.melmevia.pojo;

/**
 * One message as the server sends it; stored locally as a SystemMessage (messagetype is the
 * category 1-4, dataid the id of the thing it points to).
 */
public class SystemMessageItemVo {
    private int messageid;
    private int messagetype;
    private String messagecontent;
    private String createtimestr;
    /**
     * Kept as text, unlike messageid and messagetype, and copied into SystemMessage unchanged.
     */
    private String dataid;

    public int getMessageid() {
        return messageid;
    }

    public int getMessagetype() {
        return messagetype;
    }

    public String getMessagecontent() {
        return messagecontent;
    }

    public String getCreatetimestr() {
        return createtimestr;
    }

    public String getDataid() {
        return dataid;
    }
}
