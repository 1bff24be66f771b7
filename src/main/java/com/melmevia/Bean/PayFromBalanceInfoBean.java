/*
 * Holds a balance payment request: user id, account balance, payment amount, purchase id and
 * number, wallet type and account, bank name, account name and bound phone. Fields are public and
 * also have getters and setters, so values can be set either way. Amounts are doubles and carry
 * binary rounding; for example, 0.1 + 0.2 gives 0.30000000000000004.
 */
package com.melmevia.Bean;

public class PayFromBalanceInfoBean {
    public long UserId; // 用户Id（必需）	long	Q
    /**
     * AccountAmount and BalanceAmount are stored side by side, and the class never compares them.
     * Nothing here checks that the payment fits within the balance.
     */
    public double AccountAmount; // 账户余额（必需）	double	Q
    public double BalanceAmount; // 支付金额（必需）	double	Q
    public long BuyId; // 购买Id（必需）	long	Q
    public String BuyOrderNo; //购买编号（必需）	string	Q
    /**
     * WalletType is an int selector, and its setter accepts any value, including ones outside the
     * listed codes.
     */
    public int WalletType; //钱包类型，0-支付宝支付，1-微信支付，2-家长银行卡支付（必需）	int	Q
    public String WalletAccount; //钱包账户（必需）	string	Q
    public String BankName; //银行卡名称（必需）	string	Q
    public String AccountName; //账户名（必需）	string	Q
    public String AccountTelNo; //账户绑定电话（必需）	string	Q

    public long getUserId() {
        return UserId;
    }

    public void setUserId(long userId) {
        UserId = userId;
    }

    public double getAccountAmount() {
        return AccountAmount;
    }

    public void setAccountAmount(double accountAmount) {
        AccountAmount = accountAmount;
    }

    public double getBalanceAmount() {
        return BalanceAmount;
    }

    public void setBalanceAmount(double balanceAmount) {
        BalanceAmount = balanceAmount;
    }

    public long getBuyId() {
        return BuyId;
    }

    public void setBuyId(long buyId) {
        BuyId = buyId;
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
