/*
 * Paging-only body for getPositionJoinInfo; it adds nothing to BasePageReq.
 */
package net.velvarex.hr.api.job;

import net.velvarex.hr.api.BasePageReq;

public class GetPositionJoinInfoReq extends BasePageReq {

}
