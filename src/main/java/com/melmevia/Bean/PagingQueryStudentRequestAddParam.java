package com.melmevia.Bean;

/**
 * 老师刷新请求参数
 *
 */
public class PagingQueryStudentRequestAddParam {

    private  String  CityCode;	//邮编 字符串
    private String  CityName;   //老师所在城市名字 字符串
    /**
     * These are boxed Doubles, so null (never set) is distinct from 0.0.
     */
    private  Double longitude; //当前经度 数字
    private  Double latitude;  //当前纬度 数字

    public void setCityCode(String cityCode) {
        CityCode = cityCode;
    }

    public void setCityName(String cityName) {
        CityName = cityName;
    }



    public void setLongitude(Double longitude) {
        this.longitude = longitude;
    }

    public void setLatitude(Double latitude) {
        this.latitude = latitude;
    }



    public void setGradeName(String gradeName) {
        GradeName = gradeName;
    }

    public void setSubjectName(String subjectName) {
        SubjectName = subjectName;
    }

    public void setDistance(Double distance) {
        Distance = distance;
    }

    /**
     * These fields are declared after the setters that write them. Java allows this.
     */
    private String  GradeName; //年级 字符串  如：初中
    private String  SubjectName;  //科目 字符串  如：数学
    private  Double  Distance; //老师指定的距离 数字
    /**
     * The paging ints default to 0 if their setters are never called. Note the differing
     * capitalisation of pagesize and Pageno.
     */
    private  int  pagesize;//下一页 每页的数量 数字
    private  int  Pageno;//下一页 请求的页数 数字

    public void setPagesize(int pagesize) {
        this.pagesize = pagesize;
    }

    public void setPageno(int pageno) {
        Pageno = pageno;
    }


}
