/*
 * Entity for the key-only MESSAGE table; its id stays null until MessageDao inserts it and copies
 * the rowid back.
 */
package com.melmevia.model;

/**
 * A row of the local message table; nothing but its key is stored.
 */
public class Message {

    private Long id;

    public Message() {
    }

    public Message(Long id) {
        this.id = id;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

}
