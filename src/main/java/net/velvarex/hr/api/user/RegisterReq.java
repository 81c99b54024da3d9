/*
 * Body for register, carrying invitationCode, mobileCode, mobile and openid. The field here is
 * spelled openid, while LoginReq uses openId.
 */
package net.velvarex.hr.api.user;

import net.velvarex.hr.api.BaseReq;

public class RegisterReq extends BaseReq{

    /**
     * invitationCode : 2323
     * mobileCode : 233
     * mobile : 0000
     * openid : 2332
     */

    public String invitationCode;
    public String mobileCode;
    public String mobile;
    public String openid;
}
