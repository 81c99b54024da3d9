/*
 * Paged welfare order list request; BasePageReq supplies the paging, and this adds a status
 * filter.
 */
package net.velvarex.hr.api.welfare;

import net.velvarex.hr.api.BasePageReq;

public class GetWelfareOrderListReq extends BasePageReq{
    public String status;
}
