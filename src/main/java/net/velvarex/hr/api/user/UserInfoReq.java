/*
 * Body shared by getUserInfo and getUpdateUserInfo. It sends age, gender, fullName, idUserInfo and
 * email as strings.
 */
package net.velvarex.hr.api.user;

import net.velvarex.hr.api.BaseReq;

public class UserInfoReq extends BaseReq {
    /**
     * age : 00
     * gender : 00
     * fullName : 00
     * idUserInfo : 00
     * email : 00
     */

    public String age;
    public String gender;
    public String fullName;
    public String idUserInfo;
    public String email;
}
