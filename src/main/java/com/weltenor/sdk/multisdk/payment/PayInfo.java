/*
 * Holds one payment request: doPay fills it from the pay() arguments and hands it to PayManager.
 * All string fields except cpOrderId start as "", so a skipped setter leaves them non-null, while
 * cpOrderId stays null and amount 0 until set. The setters store their values without checks, so a
 * null passed in replaces the "" default. toString prints every field, ext and orderSign included,
 * for logging.
 */
package com.weltenor.sdk.multisdk.payment;

public class PayInfo {
    private String cpOrderId;
    /**
     * Taken unchanged from pay(); no range or sign is checked here.
     */
    private int amount;
    /**
     * Defaults of "" apply only when the setter is never called.
     */
    private String productId = "";
    private String productName = "";
    private String roleId = "";
    private String roleName = "";
    private String serverId = "";
    private String serverName = "";

    private String ext = "";
    private String orderSign = "";  //订单签名

    public String getOrderSign() {
        return orderSign;
    }

    public int getAmount() {
        return amount;
    }

    public String getProductId() {
        return productId;
    }

    public String getProductName() {
        return productName;
    }

    public String getRoleId() {
        return roleId;
    }

    public String getRoleName() {
        return roleName;
    }

    public String getServerId() {
        return serverId;
    }

    public String getServerName() {
        return serverName;
    }

    public void setCpOrderId(String cpOrderId) {
        this.cpOrderId = cpOrderId;
    }

    public void setAmount(int amount) {
        this.amount = amount;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }

    public void setRoleId(String roleId) {
        this.roleId = roleId;
    }

    public void setRoleName(String roleName) {
        this.roleName = roleName;
    }

    public void setServerId(String serverId) {
        this.serverId = serverId;
    }

    public void setServerName(String serverName) {
        this.serverName = serverName;
    }

    public void setExt(String ext) {
        this.ext = ext;
    }

    public String getExt() {
        return ext;
    }

    public String getCpOrderId() {
        return cpOrderId;
    }

    public void setOrderSign(String orderSign) {
        this.orderSign = orderSign;
    }

    /**
     * The text includes orderSign and ext, so any log line built from it carries the order
     * signature.
     */
    @Override
    public String toString() {
        return "FGPayInfo{" +
                "cpOrderId='" + cpOrderId + '\'' +
                ", amount=" + amount +
                ", productId='" + productId + '\'' +
                ", productName='" + productName + '\'' +
                ", roleId='" + roleId + '\'' +
                ", roleName='" + roleName + '\'' +
                ", serverId='" + serverId + '\'' +
                ", serverName='" + serverName + '\'' +
                ", ext='" + ext + '\'' +
                ", orderSign='" + orderSign + '\'' +
                '}';
    }
}
