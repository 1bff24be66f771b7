/*
 * Carries one invitable peer: user id, name and photo. These are read-only through getters and can
 * be set only by reflection.
 */
package com.melmevia.Bean;

public class InvitePeerBean {
    private long UserId;
    private String Name;
    private String MyPhoto;

    public long getUserId() {
        return UserId;
    }

    public String getName() {
        return Name;
    }

    public String getMyPhoto() {
        return MyPhoto;
    }
}
