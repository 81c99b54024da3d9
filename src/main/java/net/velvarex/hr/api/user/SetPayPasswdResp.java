/*
 * Response for setPayPasswd. Its Data returns returnFlag and returnMsg as strings for the caller
 * to inspect.
 */
package net.velvarex.hr.api.user;

import net.velvarex.hr.api.BaseResp;

public class SetPayPasswdResp extends BaseResp<SetPayPasswdResp.Data> {

    /**
     * returnFlag : 0000
     * returnMsg : 0000
     */

    public class Data {
        public String returnFlag;
        public String returnMsg;
    }
}
