/*
 * Holds wallet totals, the payment records behind them and the payout account details. The four
 * totals are kept as strings and pass through unchanged, with no arithmetic or parsing here. The
 * list and the two account strings never read back as null: getPayInfoList gives a fresh empty
 * list, and getWalletAccount and getBankname give an empty string.
 */
package com.melmevia.pojo;

import java.util.ArrayList;
import java.util.List;

public class WalletItemVo {

    /**
     * Amounts are stored as text exactly as set, so their format and precision depend on whoever
     * fills them.
     */
    private String totalAmount;
    private String totalReturnAmount;
    private String totalFinalAmount;
    private String totalNotFinalAmount;
    private List<PayInfoListVo> payInfoList;

    private int walletType;
    private String walletAccount;
    private String bankname;


    public String getTotalAmount() {
        return totalAmount;
    }

    public void setTotalAmount(String totalAmount) {
        this.totalAmount = totalAmount;
    }

    public String getTotalReturnAmount() {
        return totalReturnAmount;
    }

    public void setTotalReturnAmount(String totalReturnAmount) {
        this.totalReturnAmount = totalReturnAmount;
    }

    public String getTotalFinalAmount() {
        return totalFinalAmount;
    }

    public void setTotalFinalAmount(String totalFinalAmount) {
        this.totalFinalAmount = totalFinalAmount;
    }

    public String getTotalNotFinalAmount() {
        return totalNotFinalAmount;
    }

    public void setTotalNotFinalAmount(String totalNotFinalAmount) {
        this.totalNotFinalAmount = totalNotFinalAmount;
    }

    public List<PayInfoListVo> getPayInfoList() {
        // The empty list is built on each call and never assigned, so items must go in through
        // setPayInfoList to be kept.
        return payInfoList == null ? new ArrayList<PayInfoListVo>() : payInfoList;
    }

    public void setPayInfoList(List<PayInfoListVo> payInfoList) {
        this.payInfoList = payInfoList;
    }

    public int getWalletType() {
        return walletType;
    }

    public String getWalletAccount() {
        return walletAccount==null?"":walletAccount;
    }

    public String getBankname() {
        return bankname==null?"":bankname;
    }

    public void setWalletType(int walletType) {
        this.walletType = walletType;
    }

    public void setWalletAccount(String walletAccount) {
        this.walletAccount = walletAccount;
    }
    public void setBankname(String bankname) {
        this.bankname = bankname;
    }

    @Override
    public String toString() {
        // Prints the raw fields, so a null account or bank name shows as null here even though the
        // getters return an empty string.
        return "WalletItemVo{" +
                "totalAmount='" + totalAmount + '\'' +
                ", totalReturnAmount='" + totalReturnAmount + '\'' +
                ", totalFinalAmount='" + totalFinalAmount + '\'' +
                ", totalNotFinalAmount='" + totalNotFinalAmount + '\'' +
                ", walletType=" + walletType +
                ", walletAccount='" + walletAccount + '\'' +
                ", bankname='" + bankname + '\'' +
                ", payInfoList=" + payInfoList +
                '}';
    }
}
