/*
 * Body for setPayPasswd, carrying the old and new pay passwords and a type string.
 */
package net.velvarex.hr.api.user;

import net.velvarex.hr.api.BaseReq;

public class SetPayPasswdReq extends BaseReq {
    /**
     * oldPayPasswd : 0000
     * type : 00
     * newPayPasswd : 0000
     */

    public String oldPayPasswd;
    public String type;
    public String newPayPasswd;
}
