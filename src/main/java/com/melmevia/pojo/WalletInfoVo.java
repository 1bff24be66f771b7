/*
 * Wraps one WalletItemVo with the BaseVo fields; a null data reads as a new empty WalletItemVo
 * that is not kept.
 */
package com.melmevia.pojo;

public class WalletInfoVo extends BaseVo {
    private WalletItemVo data;

    public WalletItemVo getData() {
        return data == null ? new WalletItemVo() : data;
    }

    public void setData(WalletItemVo data) {
        this.data = data;
    }

    @Override
    public String toString() {
        return "WalletInfoVo [data=" + data + "]" + super.toString();
    }
}
