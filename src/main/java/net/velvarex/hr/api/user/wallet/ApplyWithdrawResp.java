/*
 * Response for applyWithdraw. Its Data returns the amount and a backUrl, both as strings.
 */
package net.velvarex.hr.api.user.wallet;

import net.velvarex.hr.api.BaseResp;

public class ApplyWithdrawResp extends BaseResp<ApplyWithdrawResp.Data> {

    /**
     * amount : 0000
     * backUrl : 000
     */

    public class Data {
        public String amount;
        public String backUrl;
    }
}
