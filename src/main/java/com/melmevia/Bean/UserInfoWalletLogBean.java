/*
 * Holds one wallet log entry of a user: when it happened, the amount and its description, a linked
 * data id and purchase order number, and the wallet or bank account it concerns. All fields are
 * public, and each accessor pair reads or writes one field with no checks. Unlike several other
 * beans here, it does not implement Serializable.
 */
package com.melmevia.Bean;

public class UserInfoWalletLogBean {


    public long id;
    public long UserId;
    /**
     * OccurTime is kept as a string and is not parsed or validated here.
     */
    public String OccurTime;
    /**
     * Amount is a double, so sums over many entries can pick up binary rounding; for example, 0.1
     * + 0.2 gives 0.30000000000000004.
     */
    public double Amount;
    public String Descript;
    public String DataId;
    public String BuyOrderNo;
    /**
     * WalletType is an int code stored as given, and the class gives its values no meaning.
     */
    public int WalletType;
    public String WalletAccount;
    public String BankName;
    public String AccountName;
    public String AccountTelNo;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public long getUserId() {
        return UserId;
    }

    public void setUserId(long userId) {
        UserId = userId;
    }

    public String getOccurTime() {
        return OccurTime;
    }

    public void setOccurTime(String occurTime) {
        OccurTime = occurTime;
    }

    public double getAmount() {
        return Amount;
    }

    public void setAmount(double amount) {
        Amount = amount;
    }

    public String getDescript() {
        return Descript;
    }

    public void setDescript(String descript) {
        Descript = descript;
    }

    public String getDataId() {
        return DataId;
    }

    public void setDataId(String dataId) {
        DataId = dataId;
    }

    public String getBuyOrderNo() {
        return BuyOrderNo;
    }

    public void setBuyOrderNo(String buyOrderNo) {
        BuyOrderNo = buyOrderNo;
    }

    public int getWalletType() {
        return WalletType;
    }

    public void setWalletType(int walletType) {
        WalletType = walletType;
    }

    public String getWalletAccount() {
        return WalletAccount;
    }

    public void setWalletAccount(String walletAccount) {
        WalletAccount = walletAccount;
    }

    public String getBankName() {
        return BankName;
    }

    public void setBankName(String bankName) {
        BankName = bankName;
    }

    public String getAccountName() {
        return AccountName;
    }

    public void setAccountName(String accountName) {
        AccountName = accountName;
    }

    public String getAccountTelNo() {
        return AccountTelNo;
    }

    public void setAccountTelNo(String accountTelNo) {
        AccountTelNo = accountTelNo;
    }
}
