package net.velvarex.hr.api.groupbuy;

import net.velvarex.hr.api.BasePageReq;

/**
 * Paged request; pageSize is 10 unless set.
 */
public class GetSplitCardRecordListReq extends BasePageReq {
	// pageSize 每页大小 是 currentPage 当前页 是

}
