/*
 * Body for getTradeRecordInfo, naming the single trade to fetch by its tradeId.
 */
package net.velvarex.hr.api.user.wallet;

import net.velvarex.hr.api.BaseReq;

public class GetTradeRecordInfoReq extends BaseReq {
    /**
     * tradeId : 0000
     */

    public String tradeId;
}
