/*
 * Holds one GRADE row: a nullable Long key and a grade name. GradeDao builds it from cursor rows
 * and sets the key once the row is inserted.
 */
package com.melmevia.model;

public class Grade {

    private Long id;
    private String gradeName;

    public Grade() {
    }

    public Grade(Long id) {
        this.id = id;
    }

    public Grade(Long id, String gradeName) {
        this.id = id;
        this.gradeName = gradeName;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getGradeName() {
        return gradeName;
    }

    public void setGradeName(String gradeName) {
        this.gradeName = gradeName;
    }

}
