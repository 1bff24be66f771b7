/*
 * Holds a wallet summary: four totals as strings, a numeric balance, wallet type and account, bank
 * name and a list of PayInfoBean entries. Only getters exist, so the public fields are set
 * directly or from outside the class.
 */
package com.melmevia.Bean;

import java.util.List;

public class WalletInfoModelBean {

    public String TotalAmount;
    public String TotalReturnAmount;
    public String TotalFinalAmount;
    public String TotalNotFinalAmount;
    public int WalletType;
    public String WalletAccount;
    public String BankName;
    /**
     * Balance is a double while the totals are text, so combining them needs parsing first.
     */
    public double Balance;
    public List<PayInfoBean> PayInfoList;

    public List<PayInfoBean> getPayInfoList() {
        return PayInfoList;
    }

    public String getTotalAmount() {
        return TotalAmount;
    }

    public String getTotalReturnAmount() {
        return TotalReturnAmount;
    }

    public String getTotalFinalAmount() {
        return TotalFinalAmount;
    }

    public String getTotalNotFinalAmount() {
        return TotalNotFinalAmount;
    }

    public int getWalletType() {
        return WalletType;
    }

    public String getWalletAccount() {
        return WalletAccount;
    }

    public String getBankName() {
        return BankName;
    }

    public double getBalance() {
        return Balance;
    }
}
