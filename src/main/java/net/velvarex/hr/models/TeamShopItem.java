/*
 * Holds one team purchase order record, with all values kept as plain strings.
 */
package net.velvarex.hr.models;

public class TeamShopItem {
    public String mobile;
    public String groupBuyLevel;
    public String amount;
    public String orderStatus;
    public String contactMobile;
    public String applyTime;
    public String orderId;
}
