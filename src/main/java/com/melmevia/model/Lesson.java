/*
 * Holds one lesson listing as seventeen nullable boxed or string fields, each with a plain getter
 * and setter that store and return the value unchanged. Instances are built empty, with only an
 * id, or with every field at once through the long positional constructor. No field is validated,
 * derived or defaulted, so a value the caller never set stays null.
 */
package com.melmevia.model;

public class Lesson {

    private Long id;
    private Float AwayBy;
    private Integer Honesty;
    private Integer Price;
    private Boolean HideName;
    private Integer RanksId;
    private Integer StudentNum;
    private Integer UserId;
    private Integer LessionId;
    private Integer WorkYears;
    private String Name;
    private String Sex;
    private String ShowName;
    private String GradeName;
    private String SubjectName;
    private String CurrAddress;
    private String ImgUrl;

    /**
     * Leaves every field null, including id.
     */
    public Lesson() {
    }

    public Lesson(Long id) {
        this.id = id;
    }

    /**
     * Arguments bind by position: nine Float, Integer or Boolean values after id, then seven
     * strings; neighbouring parameters of the same type, such as Honesty and Price, can be swapped
     * by a caller without a compile error.
     */
    public Lesson(Long id, Float AwayBy, Integer Honesty, Integer Price, Boolean HideName, Integer RanksId, Integer StudentNum, Integer UserId, Integer LessionId, Integer WorkYears, String Name, String Sex, String ShowName, String GradeName, String SubjectName, String CurrAddress, String ImgUrl) {
        this.id = id;
        this.AwayBy = AwayBy;
        this.Honesty = Honesty;
        this.Price = Price;
        this.HideName = HideName;
        this.RanksId = RanksId;
        this.StudentNum = StudentNum;
        this.UserId = UserId;
        this.LessionId = LessionId;
        this.WorkYears = WorkYears;
        this.Name = Name;
        this.Sex = Sex;
        this.ShowName = ShowName;
        this.GradeName = GradeName;
        this.SubjectName = SubjectName;
        this.CurrAddress = CurrAddress;
        this.ImgUrl = ImgUrl;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    /**
     * May be null; assigning the result to a float unboxes it and throws NullPointerException when
     * unset.
     */
    public Float getAwayBy() {
        return AwayBy;
    }

    public void setAwayBy(Float AwayBy) {
        this.AwayBy = AwayBy;
    }

    public Integer getHonesty() {
        return Honesty;
    }

    public void setHonesty(Integer Honesty) {
        this.Honesty = Honesty;
    }

    /**
     * Same unboxing rule as the other Integer getters: int p = getPrice() throws
     * NullPointerException while Price is null.
     */
    public Integer getPrice() {
        return Price;
    }

    public void setPrice(Integer Price) {
        this.Price = Price;
    }

    /**
     * Returns null, not false, when unset, so using the result directly as an if condition throws
     * NullPointerException in that case.
     */
    public Boolean getHideName() {
        return HideName;
    }

    public void setHideName(Boolean HideName) {
        this.HideName = HideName;
    }

    public Integer getRanksId() {
        return RanksId;
    }

    public void setRanksId(Integer RanksId) {
        this.RanksId = RanksId;
    }

    public Integer getStudentNum() {
        return StudentNum;
    }

    public void setStudentNum(Integer StudentNum) {
        this.StudentNum = StudentNum;
    }

    public Integer getUserId() {
        return UserId;
    }

    public void setUserId(Integer UserId) {
        this.UserId = UserId;
    }

    /**
     * Kept apart from id; nothing here ties LessionId to the id field.
     */
    public Integer getLessionId() {
        return LessionId;
    }

    public void setLessionId(Integer LessionId) {
        this.LessionId = LessionId;
    }

    public Integer getWorkYears() {
        return WorkYears;
    }

    public void setWorkYears(Integer WorkYears) {
        this.WorkYears = WorkYears;
    }

    public String getName() {
        return Name;
    }

    public void setName(String Name) {
        this.Name = Name;
    }

    public String getSex() {
        return Sex;
    }

    public void setSex(String Sex) {
        this.Sex = Sex;
    }

    public String getShowName() {
        return ShowName;
    }

    public void setShowName(String ShowName) {
        this.ShowName = ShowName;
    }

    public String getGradeName() {
        return GradeName;
    }

    public void setGradeName(String GradeName) {
        this.GradeName = GradeName;
    }

    public String getSubjectName() {
        return SubjectName;
    }

    public void setSubjectName(String SubjectName) {
        this.SubjectName = SubjectName;
    }

    public String getCurrAddress() {
        return CurrAddress;
    }

    public void setCurrAddress(String CurrAddress) {
        this.CurrAddress = CurrAddress;
    }

    public String getImgUrl() {
        return ImgUrl;
    }

    public void setImgUrl(String ImgUrl) {
        this.ImgUrl = ImgUrl;
    }

}
