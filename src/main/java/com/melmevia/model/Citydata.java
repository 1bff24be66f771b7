/*
 * Plain entity behind CitydataDao. Its six fields match that DAO's columns in order.
 */
package com.melmevia.model;

/**
 * A city for the city choice: telephone area code, name, province (pr), pinyin of the name,
 * and hotflag 1 for a hot city. The id is a primitive long: one never set is stored as 0.
 */
public class Citydata {

    private long id;
    private String code;
    private String city;
    /**
     * Boxed so that a missing flag (null) stays distinct from 0.
     */
    private Integer hotflag;
    private String pr;
    private String pinyin;

    public Citydata() {
    }

    public Citydata(long id) {
        this.id = id;
    }

    /**
     * The parameter order matches the column order; CitydataDao.readEntity passes cursor values in
     * this sequence.
     */
    public Citydata(long id, String code, String city, Integer hotflag, String pr, String pinyin) {
        this.id = id;
        this.code = code;
        this.city = city;
        this.hotflag = hotflag;
        this.pr = pr;
        this.pinyin = pinyin;
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public Integer getHotflag() {
        return hotflag;
    }

    public void setHotflag(Integer hotflag) {
        this.hotflag = hotflag;
    }

    public String getPr() {
        return pr;
    }

    public void setPr(String pr) {
        this.pr = pr;
    }

    public String getPinyin() {
        return pinyin;
    }

    public void setPinyin(String pinyin) {
        this.pinyin = pinyin;
    }

}
