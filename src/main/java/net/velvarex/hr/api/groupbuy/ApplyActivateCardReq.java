package net.velvarex.hr.api.groupbuy;

import net.velvarex.hr.api.BaseReq;

/**
 * The same request body serves both applyGoupBuy and applyActivateCard in GroupBuyApi.
 */
public class ApplyActivateCardReq extends BaseReq {
    /*
     * activiteToUserMobile 激活用户手机 是 contactMobile 激活用户联系方式（若无，填写手机号码，可修改）
     * 是 groupBuyLevel 购买等级 是 userMobile 购买用户手机号 是 name 购买用户姓名 是
     */
    public String activiteToUserMobile;
    public String contactMobile;
    public String groupBuyLevel;
    public String userMobile;
    public String name;
}
