/*
 * Body for validatePayPasswd, carrying the pay password to check as a string.
 */
package net.velvarex.hr.api.user;

import net.velvarex.hr.api.BaseReq;

public class ValidatePayPasswdReq extends BaseReq {
    /**
     * payPasswd : 0000
     */

    public String payPasswd;
}
