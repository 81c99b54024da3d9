/*
 * Response envelope whose Data wraps the trade-record list; each record keeps amount, time, id and
 * type description as strings.
 */
package net.velvarex.hr.api.wallet;

import java.util.List;

import net.velvarex.hr.api.BaseResp;

public class WallListResp extends BaseResp<WallListResp.Data> {

    public class Data {
        public List<TradeRecordList> tradeRecordList;
    }

    public static class TradeRecordList {

        public String amount;
        public String tradeTime;
        public String tradeId;
        public String typeDesc;
    }
}
