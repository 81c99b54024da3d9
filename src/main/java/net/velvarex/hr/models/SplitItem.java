/*
 * Holds one split payout record, with all values kept as strings.
 */
package net.velvarex.hr.models;

public class SplitItem {
    public String splitToUserName;
    public String amount;
    public String submitTime;
    public String splitLevel;
    public String splitToUserMobile;
}
