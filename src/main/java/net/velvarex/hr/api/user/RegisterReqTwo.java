/*
 * Body for registertwo, which posts to registerUserNameAndPassword. It carries fullName,
 * idUserInfo, password and the type and registerType codes.
 */
package net.velvarex.hr.api.user;

import net.velvarex.hr.api.BaseReq;

public class RegisterReqTwo extends BaseReq{

    /**
     * fullName : 00
     * idUserInfo : 0000
     * type : 1151
     * registerType : 19
     * password : 0000
     */

    public String fullName;
    public String idUserInfo;
    public String type;
    public String registerType;
    public String password;
}
