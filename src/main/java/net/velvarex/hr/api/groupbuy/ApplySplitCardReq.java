package net.velvarex.hr.api.groupbuy;

import net.velvarex.hr.api.BaseReq;

/**
 * Both values are sent as strings, and that includes the split amount.
 */
public class ApplySplitCardReq extends BaseReq {
    public String splitToUser;// 是 分成人
    public String splitLevel;// 是 分成额度
}
