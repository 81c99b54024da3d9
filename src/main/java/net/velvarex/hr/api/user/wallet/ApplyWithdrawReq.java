/*
 * Body for applyWithdraw, carrying an amount and a type, both sent as strings.
 */
package net.velvarex.hr.api.user.wallet;

import net.velvarex.hr.api.BaseReq;

public class ApplyWithdrawReq extends BaseReq {
    /**
     * amount : 0000
     * type : 00
     */

    public String amount;
    public String type;
}
