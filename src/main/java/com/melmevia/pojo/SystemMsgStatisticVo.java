/*
 * Plain holder for one message-type summary: its type code, its unread count, and the last
 * message's content and creation time, both kept as strings. The getters and setters pass values
 * straight through with no checks or conversion.
 */
package com.melmevia.pojo;

public class SystemMsgStatisticVo {
    private int messagetype;
    private int unreadcount;
    private String lastmessagecontent;
    private String lastcreatetimestr;

    public int getMessagetype() {
        return messagetype;
    }

    public void setMessagetype(int messagetype) {
        this.messagetype = messagetype;
    }

    public int getUnreadcount() {
        return unreadcount;
    }

    public void setUnreadcount(int unreadcount) {
        this.unreadcount = unreadcount;
    }

    public String getLastmessagecontent() {
        return lastmessagecontent;
    }

    public void setLastmessagecontent(String lastmessagecontent) {
        this.lastmessagecontent = lastmessagecontent;
    }

    public String getLastcreatetimestr() {
        return lastcreatetimestr;
    }

    public void setLastcreatetimestr(String lastcreatetimestr) {
        this.lastcreatetimestr = lastcreatetimestr;
    }

    @Override
    public String toString() {
        // Lists all four fields, so a null content or time string prints as null.
        return "SystemMsgStatisticVo [messagetype=" + messagetype + ", unreadcount=" + unreadcount + ", lastmessagecontent=" + lastmessagecontent + ", lastcreatetimestr=" + lastcreatetimestr + "]";
    }
}
