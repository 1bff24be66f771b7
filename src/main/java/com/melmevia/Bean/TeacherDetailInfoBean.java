/*
 * Holds the detailed profile of one teacher: identity and contact data, address with text
 * coordinates, work years and rank, wallet details, self introduction, verification statuses, star
 * and honesty levels, counts, and lists of photos, labels, class lessons (Table) and one-to-one
 * lesson settings. It is Serializable and has only getters, so all its values come from outside
 * the class. The list element types must also be serializable for Java serialization of a whole
 * instance to succeed.
 */
package com.melmevia.Bean;

import java.io.Serializable;
import java.util.List;

public class TeacherDetailInfoBean  implements Serializable {

    private String Name;
    /**
     * HideName is an int flag kept next to Name. The bean only carries it and applies no hiding in
     * getName.
     */
    private int HideName;
    private String Sex;
    private String Alias;
    private String GraduateSchool;
    private int EducationId;
    private int CurrAddressArea;
    private String CurrAddress;
    /**
     * Coordinates are strings here, unlike the double coordinates in StudentRequestSearchItemBean,
     * so callers must parse them.
     */
    private String Longitude;
    private String Latitude;
    private String IDCardNo;
    private int WorkYears;
    private int RanksId;
    private int WalletType;
    private String WalletAccount;
    private String IntroduceSelf;
    private String MyPhoto;
    private String Signature;
    /**
     * Each verification status is a plain int returned as stored, and the class gives its values
     * no meaning.
     */
    private int ConfirmEducationStatus;
    private int ConfirmRankStatus;
    private int ConfirmQualificationStatus;
    private int ConfirmVideoStatus;
    private int ConfirmIDCardStatus;
    private int LevelStar;
    private int HonestyLevel;
    private String QQ;
    private String ClassAddress;
    private int TaughtNum;

    private int EvaluationNum;
    /**
     * Read through isHasFovirated, and false when it was not set.
     */
    private boolean HasFovirated;

    public String getName() {
        return Name;
    }

    public int getHideName() {
        return HideName;
    }

    public String getSex() {
        return Sex;
    }

    public String getAlias() {
        return Alias;
    }

    public String getGraduateSchool() {
        return GraduateSchool;
    }

    public int getEducationId() {
        return EducationId;
    }

    public int getCurrAddressArea() {
        return CurrAddressArea;
    }

    public String getCurrAddress() {
        return CurrAddress;
    }

    public String getLongitude() {
        return Longitude;
    }

    public String getLatitude() {
        return Latitude;
    }

    public String getIDCardNo() {
        return IDCardNo;
    }

    public int getWorkYears() {
        return WorkYears;
    }

    public int getRanksId() {
        return RanksId;
    }

    public int getWalletType() {
        return WalletType;
    }

    public String getWalletAccount() {
        return WalletAccount;
    }

    public String getIntroduceSelf() {
        return IntroduceSelf;
    }

    public String getMyPhoto() {
        return MyPhoto;
    }

    public String getSignature() {
        return Signature;
    }

    public int getConfirmEducationStatus() {
        return ConfirmEducationStatus;
    }

    public int getConfirmRankStatus() {
        return ConfirmRankStatus;
    }

    public int getConfirmQualificationStatus() {
        return ConfirmQualificationStatus;
    }

    public int getConfirmVideoStatus() {
        return ConfirmVideoStatus;
    }

    public int getConfirmIDCardStatus() {
        return ConfirmIDCardStatus;
    }

    public int getLevelStar() {
        return LevelStar;
    }

    public int getHonestyLevel() {
        return HonestyLevel;
    }

    public String getQQ() {
        return QQ;
    }

    public String getClassAddress() {
        return ClassAddress;
    }

    public List<PhotoInfoBean> getPhotoUrlList() {
        return PhotoUrlList;
    }

    public List<String> getLabelList() {
        return LabelList;
    }

    public List<Table> getClassLessonList() {
        return ClassLessonList;
    }

    public List<Model1v1ClassSettingBean> getOneToOneLessonList() {
        return OneToOneLessonList;
    }

    public int getTaughtNum() {
        return TaughtNum;
    }

    public int getEvaluationNum() {
        return EvaluationNum;
    }

    public boolean isHasFovirated() {
        return HasFovirated;
    }

    /**
     * The four list fields are declared after the getters that return them, which Java allows.
     * Each getter returns the stored list itself, or null when none was supplied.
     */
    private List<PhotoInfoBean> PhotoUrlList;
    private List<String> LabelList;
    private List<Table> ClassLessonList;
    private List<Model1v1ClassSettingBean> OneToOneLessonList;

}
