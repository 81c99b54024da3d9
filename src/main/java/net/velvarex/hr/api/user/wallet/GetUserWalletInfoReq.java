/*
 * Body for getUserWalletInfo; it declares no fields beyond those in BaseReq.
 */
package net.velvarex.hr.api.user.wallet;

import net.velvarex.hr.api.BaseReq;

public class GetUserWalletInfoReq extends BaseReq {
}
