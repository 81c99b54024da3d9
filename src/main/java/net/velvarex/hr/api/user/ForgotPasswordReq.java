/*
 * Body for resetPassword, carrying the mobile number, a verificationCode and the new password.
 */
package net.velvarex.hr.api.user;

import net.velvarex.hr.api.BaseReq;

public class ForgotPasswordReq extends BaseReq {
    /**
     * password : 0000
     * mobile : 0000
     */

    public String verificationCode;
    public String password;
    public String mobile;
}
