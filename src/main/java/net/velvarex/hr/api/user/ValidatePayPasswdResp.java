/*
 * Response for validatePayPasswd; its Data holds a single returnFlag string with the result.
 */
package net.velvarex.hr.api.user;

import net.velvarex.hr.api.BaseResp;

public class ValidatePayPasswdResp extends BaseResp<ValidatePayPasswdResp.Data> {

    /**
     * returnFlag : 0000
     */

    public class Data {
        public String returnFlag;
    }
}
