/*
 * Body for resetUserPasswd, carrying oldPassword, password and confirmpassword. The class only
 * holds these values and never compares them.
 */
package net.velvarex.hr.api.user;

import net.velvarex.hr.api.BaseReq;

public class ResetUserPasswordReq extends BaseReq {
    /**
     * password : 0000
     * confirmpassword : 0000
     * oldPassword : 0000
     */

    public String password;
    public String confirmpassword;
    public String oldPassword;
}
