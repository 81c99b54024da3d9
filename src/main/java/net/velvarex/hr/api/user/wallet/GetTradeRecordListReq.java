/*
 * Paged body for getTradeRecordList. Paging fields come from BasePageReq, and this class adds
 * monthType and type strings.
 */
package net.velvarex.hr.api.user.wallet;

import net.velvarex.hr.api.BasePageReq;

public class GetTradeRecordListReq extends BasePageReq {
    /**
     * pageSize : 000
     * currentPage : 000
     * type : 0000
     */

    public String monthType;
    public String type;
}
