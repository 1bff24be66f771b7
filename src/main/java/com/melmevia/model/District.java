/*
 * Holds one DISTRICT row: a nullable Long key and a name. DistrictDao fills both through the
 * two-argument constructor or the setters, and writes the key back after an insert.
 */
package com.melmevia.model;

public class District {

    private Long id;
    private String name;

    public District() {
    }

    public District(Long id) {
        this.id = id;
    }

    public District(Long id, String name) {
        this.id = id;
        this.name = name;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

}
