/*
 * Body for registerwx, which posts to weixinRegister. It carries the headimgurl, sex and nickname
 * profile values, plus registerType and openid, all as strings.
 */
package net.velvarex.hr.api.user;

import net.velvarex.hr.api.BaseReq;

public class RegisterWX extends BaseReq {
    /**
     * headimgurl : 00
     * sex : 00
     * nickname : 00
     * registerType : 00
     * openid : 00
     */

    public String headimgurl;
    public String sex;
    public String nickname;
    public String registerType;
    public String openid;
}
