/*
 * Response for getTradeRecordList. Its Data holds the trades as TradeRecordItem entries, each with
 * amount, typeDesc, tradeTime and tradeId strings.
 */
package net.velvarex.hr.api.user.wallet;

import java.util.List;

import net.velvarex.hr.api.BaseResp;

public class GetTradeRecordListResp extends BaseResp<GetTradeRecordListResp.Data> {

    public class Data {
        public List<TradeRecordItem> tradeRecordList;
    }

    public static class TradeRecordItem {
        public String amount;
        public String typeDesc;
        public String tradeTime;
        public String tradeId;
    }
}
