/*
 * Body for getVerificationCode, which is sent with a JSON Content-Type header. Besides mobile, it
 * declares password, confirmpassword and verificationCode strings.
 */
package net.velvarex.hr.api.user;

import net.velvarex.hr.api.BaseReq;

public class VerificationCodeReq extends BaseReq {
    /**
     * confirmpassword : 00
     * verificationCode : 00
     * password : 00
     * mobile : 00
     */

    public String confirmpassword;
    public String verificationCode;
    public String password;
    public String mobile;
}
