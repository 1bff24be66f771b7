/*
 * Plain entity behind DictionarieDao, with fields in the DAO's column order.
 */
package com.melmevia.model;

/**
 * One dictionary entry: key and shown value within a type (rank, education, wallettype,
 * positionMode). The id is a primitive long: one never set is stored as 0.
 */
public class Dictionarie {

    private long id;
    private String key;
    private String value;
    /**
     * Groups entries, so the same key may appear once under each type.
     */
    private String type;

    public Dictionarie() {
    }

    public Dictionarie(long id) {
        this.id = id;
    }

    /**
     * The parameter order matches the column order that DictionarieDao.readEntity relies on.
     */
    public Dictionarie(long id, String key, String value, String type) {
        this.id = id;
        this.key = key;
        this.value = value;
        this.type = type;
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

}
