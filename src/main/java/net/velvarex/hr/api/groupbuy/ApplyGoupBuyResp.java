/*
 * Extends the raw BaseResp type, so its data field is typed only as Object.
 */
package net.velvarex.hr.api.groupbuy;

import net.velvarex.hr.api.BaseResp;

public class ApplyGoupBuyResp extends BaseResp {
}
