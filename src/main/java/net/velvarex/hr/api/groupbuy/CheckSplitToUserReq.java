/*
 * Request body carrying the mobile number to check as a split recipient.
 */
package net.velvarex.hr.api.groupbuy;

import net.velvarex.hr.api.BaseReq;

public class CheckSplitToUserReq extends BaseReq {
    public String mobile;// 手机号 否
}
