/*
 * Paging request for group-buy records; it adds nothing to BasePageReq.
 */
package net.velvarex.hr.api.groupbuy;

import net.velvarex.hr.api.BasePageReq;

public class GetGroupBuyRecordListReq extends BasePageReq {

}
