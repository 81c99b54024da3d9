/*
 * Holds an activation code record as strings, including recipient and amount.
 */
package net.velvarex.hr.models;

public class CodeItem {
    public String status;
    public String createTime;
    public String activiteToUserMobile;
    public String activiteToUserName;
    public String amount;
    public String activiteCode;
}
