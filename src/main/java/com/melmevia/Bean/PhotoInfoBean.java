/*
 * Read-only photo holder. With no setters and no constructor arguments, id and MediaUrl keep 0 and
 * null unless filled reflectively.
 */
package com.melmevia.Bean;

import java.io.Serializable;

/**
 * One album photo: its server id and url.
 */
public class PhotoInfoBean implements Serializable {

    private long id;
    private String MediaUrl;

    public long getId() {
        return id;
    }

    public String getMediaUrl() {
        return MediaUrl;
    }
}
