/*
 * Holds one SUBJECT row: a nullable Long key and a subject name. SubjectDao reads it with the
 * two-argument constructor and writes the generated key back after insert.
 */
package com.melmevia.model;

public class Subject {

    private Long id;
    private String subjectName;

    public Subject() {
    }

    public Subject(Long id) {
        this.id = id;
    }

    public Subject(Long id, String subjectName) {
        this.id = id;
        this.subjectName = subjectName;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getSubjectName() {
        return subjectName;
    }

    public void setSubjectName(String subjectName) {
        this.subjectName = subjectName;
    }

}
