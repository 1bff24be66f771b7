/*
 * Holds one stored request: a role number, a text payload, a creation Date and a user id string,
 * keyed by a nullable Long id. DaoSession registers a RequestItemDao for this class.
 */
package com.melmevia.model;

public class RequestItem {

    private Long id;
    private Integer currole;
    private String jsondata;
    private java.util.Date createdata;
    private String userid;

    public RequestItem() {
    }

    public RequestItem(Long id) {
        this.id = id;
    }

    public RequestItem(Long id, Integer currole, String jsondata, java.util.Date createdata, String userid) {
        this.id = id;
        this.currole = currole;
        this.jsondata = jsondata;
        this.createdata = createdata;
        this.userid = userid;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public Integer getCurrole() {
        return currole;
    }

    public void setCurrole(Integer currole) {
        this.currole = currole;
    }

    public String getJsondata() {
        return jsondata;
    }

    public void setJsondata(String jsondata) {
        this.jsondata = jsondata;
    }

    public java.util.Date getCreatedata() {
        return createdata;
    }

    /**
     * Stores the caller's Date object itself, not a copy, so changing that Date later also changes
     * this item; the getter likewise returns the same object.
     */
    public void setCreatedata(java.util.Date createdata) {
        this.createdata = createdata;
    }

    public String getUserid() {
        return userid;
    }

    public void setUserid(String userid) {
        this.userid = userid;
    }

}
