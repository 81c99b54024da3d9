/*
 * Response for applyRecharge; its Data type declares no fields.
 */
package net.velvarex.hr.api.user.wallet;

import net.velvarex.hr.api.BaseResp;

public class ApplyRechargeResp extends BaseResp<ApplyRechargeResp.Data> {

    public class Data {
    }
}
