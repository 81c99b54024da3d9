/*
 * Response for getTradeRecordInfo. Its Data describes one trade through ids, amount, channel,
 * status, descriptions and creation time. It also lists the trade's processing steps as
 * RechargeProcessItem entries.
 */
package net.velvarex.hr.api.user.wallet;

import java.util.List;

import net.velvarex.hr.api.BaseResp;

public class GetTradeRecordInfoResp extends BaseResp<GetTradeRecordInfoResp.Data> {


    /**
     * tradeId : 0000
     * orderId : 0000
     * amount : 0000
     * channel : 0000
     * status : 00
     * typeDesc : 0000
     * createTime : 0000
     * rechargeProcessList : [{"processStatusCode":"0000","processStatusDesc":"0000","processTime":"0000"}]
     */

    public class Data {
        public String channel;
        public String status;
        public String typeDesc;
        public String orderId;
        public String amount;
        public String tradeDesc;
        public String createTime;
        public String tradeId;
        /**
         * Each step carries its own status code, description and time. The list keeps the order it
         * arrives in; nothing here sorts it.
         */
        public List<RechargeProcessItem> rechargeProcessList;
    }

    public class RechargeProcessItem {
        public String processStatusCode;
        public String processStatusDesc;
        public String processTime;
    }
}
