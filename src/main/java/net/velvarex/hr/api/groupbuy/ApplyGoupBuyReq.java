/*
 * Empty request type that adds no fields to BaseReq.
 */
package net.velvarex.hr.api.groupbuy;

import net.velvarex.hr.api.BaseReq;

public class ApplyGoupBuyReq extends BaseReq {

}
