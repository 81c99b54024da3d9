/*
 * Body for payVip, carrying the activiteCode, payType and recommendMobile values as strings.
 */
package net.velvarex.hr.api.user;

import net.velvarex.hr.api.BaseReq;

public class PayVipReq extends BaseReq {
    /**
     * activiteCode : 0000
     * payType : 1002
     * recommendMobile : 0000
     */

    public String activiteCode;
    public String payType;
    public String recommendMobile;
}
