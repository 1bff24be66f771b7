/*
 * Holds a login response: role, user id, result code, message, token, a raw Data string and the
 * nested BasicInfoBean profile. Every field is private with only a getter, so instances are
 * populated only by reflection.
 */
package com.melmevia.Bean;

public class LoginBean {
    private int currRole;
    private String userId;
    private String result_code;
    private String msg;
    private String token;
    /**
     * Data is a raw String and is kept separate from the structured UserInfo object.
     */
    private String Data;



    private BasicInfoBean UserInfo;

    public BasicInfoBean getUserInfo() {
        return UserInfo;
    }

    public String getData() {
        return Data;
    }



    public String getUserId() {
        return userId;
    }

    public int getCurrRole() {
        return currRole;
    }

    public String getResult_code() {
        return result_code;
    }

    public String getMsg() {
        return msg;
    }

    public String getToken() {
        return token;
    }
}
