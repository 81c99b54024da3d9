/*
 * Response for getUserSecurityInfo. Its Data holds the mobile number and two password-set flags,
 * all kept as plain strings.
 */
package net.velvarex.hr.api.user;

import net.velvarex.hr.api.BaseResp;

public class AccountSecurityResp extends BaseResp<AccountSecurityResp.Data>{


    /**
     * mobile : string
     * isSetPayPasswd : string
     * isSetPasswd : string
     */

    public class Data {
        public String mobile;
        public String isSetPayPasswd;
        public String isSetPasswd;
    }
}
