package net.velvarex.hr.api.groupbuy;

import net.velvarex.hr.api.BaseReq;

/**
 * <p/>
 * Declare : 获取拼团信息
 */
public class GetGroupBuyInfoReq extends BaseReq {

}
