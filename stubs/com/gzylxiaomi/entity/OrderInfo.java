package com.gzylxiaomi.entity;

/**
 * Stand-in for the channel SDK's order record, not the SDK: the setters this project calls, the
 * getters the stand-in's payment answers with, and a toString for its log.
 */
public class OrderInfo {

    private String cpOrderID;
    private String goodsName;
    private String goodsDesc;
    private int count;
    private int amount;
    private String goodsID;
    private String extrasParams;

    public String getCpOrderID() {
        return cpOrderID;
    }

    public void setCpOrderID(String cpOrderID) {
        this.cpOrderID = cpOrderID;
    }

    public void setGoodsName(String goodsName) {
        this.goodsName = goodsName;
    }

    public void setGoodsDesc(String goodsDesc) {
        this.goodsDesc = goodsDesc;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public void setAmount(int amount) {
        this.amount = amount;
    }

    public void setGoodsID(String goodsID) {
        this.goodsID = goodsID;
    }

    public String getExtrasParams() {
        return extrasParams;
    }

    public void setExtrasParams(String extrasParams) {
        this.extrasParams = extrasParams;
    }

    @Override
    public String toString() {
        return "cpOrderID=" + cpOrderID + ",goodsID=" + goodsID + ",goodsName=" + goodsName
                + ",goodsDesc=" + goodsDesc + ",count=" + count + ",amount=" + amount
                + ",extrasParams=" + extrasParams;
    }
}
