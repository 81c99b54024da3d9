/*
 * Body for login, which is sent with a JSON Content-Type header. It holds mobile, password,
 * mobileCode, type and openId as plain strings.
 */
package net.velvarex.hr.api.user;

import net.velvarex.hr.api.BaseReq;

public class LoginReq extends BaseReq {
    /**
     * type : 00
     * mobileCode : 0000
     * password : 0000
     * mobile : 0000
     */

    public String type;
    public String mobileCode;
    public String password;
    public String mobile;
    public String openId;
}
