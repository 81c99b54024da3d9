/*
 * Body for applyRecharge; it adds no fields to those inherited from BaseReq.
 */
package net.velvarex.hr.api.user.wallet;

import net.velvarex.hr.api.BaseReq;

public class ApplyRechargeReq extends BaseReq {
}
