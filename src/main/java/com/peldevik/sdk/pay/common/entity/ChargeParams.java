/*
 * Mutable holder for the values a caller supplies when starting a charge; it does no validation or
 * JSON work, so each field stays at the Java default (null for strings, 0 for ints) until its
 * setter is called.
 */
package com.peldevik.sdk.pay.common.entity;

/**
 * 调用充值时需要传入的参数
 */
public class ChargeParams {
    private String productId;
    private String productName;
    private String productDesc;
    /**
     * The price is kept as text, so any numeric parsing or formatting is left to whoever reads it.
     */
    private String productPrice;
    private String roleId; //角色id
    /**
     * Defaults to 0 when never set; nothing here rejects zero or negative counts.
     */
    private int quantity; //购买数量
    private String serverId;
    private String extraData;
    /**
     * A plain int code with no check against the codes listed in SupportedPayTypes.
     */
    private int payType;
    
    public String getRoleId() {
        return roleId;
    }

    public void setPayType(int payType) {
        this.payType = payType;
    }

    public void setRoleId(String roleId) {
        this.roleId = roleId;
    }

    public int getPayType() {
        return payType;
    }

    /**
     * Declared among the accessors but works like the other fields: 0 until setPayStatus is
     * called.
     */
    private int payStatus;

    public void setQuantity(int quantity) {
        this.quantity = quantity;
    }

    public void setExtraData(String extraData) {
        this.extraData = extraData;
    }

    public String getExtraData() {
        return extraData;
    }

    public void setPayStatus(int payStatus) {
        this.payStatus = payStatus;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

    public String getProductId() {
        return productId;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }

    public String getProductName() {
        return productName;
    }

    public void setProductDesc(String productDesc) {
        this.productDesc = productDesc;
    }

    public String getProductDesc() {
        return productDesc;
    }

    public void setProductPrice(String productPrice) {
        this.productPrice = productPrice;
    }

    public String getProductPrice() {
        return productPrice;
    }

    public void setServerId(String serverId) {
        this.serverId = serverId;
    }

    public int getQuantity() {
        return quantity;
    }

    public String getServerId() {
        return serverId;
    }

    public int getPayStatus() {
        return payStatus;
    }

    
    
}
