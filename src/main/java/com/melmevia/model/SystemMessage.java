/*
 * Holds one SYSTEM_MESSAGE row. SystemMessageDao reads and writes all eight fields through the
 * full constructor and the setters. Every field is a boxed type, so null stands for a NULL column,
 * and id stays null until the DAO copies in the rowid after insert.
 */
package com.melmevia.model;

/**
 * A message fetched from the server, kept per user (messageid + userid). messagetype is the
 * category 1-4, isread is 1 once opened, dataid the id of the thing it points to.
 */
public class SystemMessage {

    private Long id;
    /**
     * Server-side message number, separate from the local id key; nothing here enforces
     * uniqueness, so repeats become separate rows.
     */
    private Integer messageid;
    private Integer messagetype;
    private String messagecontent;
    /**
     * Kept as the text it was given, not parsed; stored in a TEXT column, so sorting on it
     * compares strings, not times.
     */
    private String createtimestr;
    private String dataid;
    private Integer isread;
    private String userid;

    public SystemMessage() {
    }

    public SystemMessage(Long id) {
        this.id = id;
    }

    /**
     * Parameter order matches the table columns 0-7, which SystemMessageDao.readEntity relies on
     * when it calls this constructor.
     */
    public SystemMessage(Long id, Integer messageid, Integer messagetype, String messagecontent, String createtimestr, String dataid, Integer isread, String userid) {
        this.id = id;
        this.messageid = messageid;
        this.messagetype = messagetype;
        this.messagecontent = messagecontent;
        this.createtimestr = createtimestr;
        this.dataid = dataid;
        this.isread = isread;
        this.userid = userid;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public Integer getMessageid() {
        return messageid;
    }

    public void setMessageid(Integer messageid) {
        this.messageid = messageid;
    }

    public Integer getMessagetype() {
        return messagetype;
    }

    public void setMessagetype(Integer messagetype) {
        this.messagetype = messagetype;
    }

    public String getMessagecontent() {
        return messagecontent;
    }

    public void setMessagecontent(String messagecontent) {
        this.messagecontent = messagecontent;
    }

    public String getCreatetimestr() {
        return createtimestr;
    }

    public void setCreatetimestr(String createtimestr) {
        this.createtimestr = createtimestr;
    }

    public String getDataid() {
        return dataid;
    }

    public void setDataid(String dataid) {
        this.dataid = dataid;
    }

    public Integer getIsread() {
        return isread;
    }

    public void setIsread(Integer isread) {
        this.isread = isread;
    }

    public String getUserid() {
        return userid;
    }

    public void setUserid(String userid) {
        this.userid = userid;
    }

}
