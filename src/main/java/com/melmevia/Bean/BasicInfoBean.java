/*
 * Holds the basic user profile that comes with a login: photo, sex, name, a hide-name flag, class
 * address parts and an integrated flag. The fields are public and have only getters, so values are
 * filled by direct field access or by reflection, and other code reads them through the getters.
 */
package com.melmevia.Bean;

/**
 * 登录基本信息
 */
public class BasicInfoBean {
    public String MyPhoto;
    public String Sex;
    public String Name;
    public int HideName;
    /**
     * The class address is kept both as separate province, city, area and street parts and as the
     * single ClassAddress string. Nothing here builds one from the others, so each must be filled
     * on its own.
     */
    public String ClassProvinceName;
    public String ClassCityName;
    public String ClassAreaName;
    public String ClassStreet;
    public String ClassAddress;
    public int IsIntegrated;


    public String getMyPhoto() {
        return MyPhoto;
    }

    public String getSex() {
        return Sex;
    }

    public String getName() {
        return Name;
    }

    public int getHideName() {
        return HideName;
    }

    public String getClassProvinceName() {
        return ClassProvinceName;
    }

    public String getClassCityName() {
        return ClassCityName;
    }

    public String getClassAreaName() {
        return ClassAreaName;
    }

    public String getClassStreet() {
        return ClassStreet;
    }

    public String getClassAddress() {
        return ClassAddress;
    }

    public int getIsIntegrated() {
        return IsIntegrated;
    }
}
