/*
 * Describes a teaching location as province, city, area and street names plus a longitude and
 * latitude pair. Only setters exist, so the object is built field by field and its private values
 * can be read back only by reflection.
 */
package com.melmevia.Bean;

//教学地点
public class ClassAddressBean {

    private  String ClassProvinceName;
    private  String ClassCityName;
    private  String ClassAreaName;
    private  String ClassStreet;      //上课地点
    /**
     * Unset coordinates stay 0.0, which is a real position, so an unset location cannot be told
     * apart from one at 0,0.
     */
    private double ClassLongitude;  //上课地点经度
    private double ClassLatitude;   //上课地点纬度


    public void setClassProvinceName(String classProvinceName) {
        ClassProvinceName = classProvinceName;
    }

    public void setClassCityName(String classCityName) {
        ClassCityName = classCityName;
    }

    public void setClassAreaName(String classAreaName) {
        ClassAreaName = classAreaName;
    }

    public void setClassStreet(String classStreet) {
        ClassStreet = classStreet;
    }

    public void setClassLongitude(double classLongitude) {
        ClassLongitude = classLongitude;
    }

    public void setClassLatitude(double classLatitude) {
        ClassLatitude = classLatitude;
    }
}
