/*
 * Plain mutable holder for one payment order, which the game fills in and passes to
 * IWeltenorGame.pay. It does no validation, so each String field may be null and amount is 0 until
 * it is set.
 */
package io.fun.groo.plugin.base.entity;

/**
 * The order the game asks to pay for; amount is in cents.
 */
public class WeltenorGameInfo {
    private String cpOrderId;
    private String ext;
    private String uid;
    private String serverId;
    private String serverName;
    private String roleId;
    private String roleName;
    private String productId;
    private String productName;
    private String productDesc;
    private String orderSign;
    /**
     * Held in cents, so 650 stands for 6.50 of the currency unit. Being an int, it cannot exceed
     * 2147483647 cents.
     */
    private int amount;

    public String getCpOrderId() {
        return cpOrderId;
    }

    public void setCpOrderId(String cpOrderId) {
        this.cpOrderId = cpOrderId;
    }

    public String getExt() {
        return ext;
    }

    public void setExt(String ext) {
        this.ext = ext;
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getServerId() {
        return serverId;
    }

    public void setServerId(String serverId) {
        this.serverId = serverId;
    }

    public String getServerName() {
        return serverName;
    }

    public void setServerName(String serverName) {
        this.serverName = serverName;
    }

    public String getRoleId() {
        return roleId;
    }

    public void setRoleId(String roleId) {
        this.roleId = roleId;
    }

    public String getRoleName() {
        return roleName;
    }

    public void setRoleName(String roleName) {
        this.roleName = roleName;
    }

    public String getProductId() {
        return productId;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

    public String getProductName() {
        return productName;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }

    public String getProductDesc() {
        return productDesc;
    }

    public void setProductDesc(String productDesc) {
        this.productDesc = productDesc;
    }

    public String getOrderSign() {
        return orderSign;
    }

    public void setOrderSign(String orderSign) {
        this.orderSign = orderSign;
    }

    public int getAmount() {
        return amount;
    }

    /**
     * No range check is made: a zero or negative amount is stored as given.
     */
    public void setAmount(int amount) {
        this.amount = amount;
    }

    /**
     * String concatenation turns a null field into the text null, so an unset field prints as
     * 'null' inside the quotes. Every field is printed, orderSign included.
     */
    @Override
    public String toString() {
        return "WeltenorGameInfo{" +
                "cpOrderId='" + cpOrderId + '\'' +
                ", ext='" + ext + '\'' +
                ", uid='" + uid + '\'' +
                ", serverId='" + serverId + '\'' +
                ", serverName='" + serverName + '\'' +
                ", roleId='" + roleId + '\'' +
                ", roleName='" + roleName + '\'' +
                ", productId='" + productId + '\'' +
                ", productName='" + productName + '\'' +
                ", productDesc='" + productDesc + '\'' +
                ", orderSign='" + orderSign + '\'' +
                ", amount=" + amount +
                '}';
    }
}
