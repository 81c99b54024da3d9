/*
 * Paged group-buy record response: the total card count and the record size, both as strings, plus
 * the records as TeamShopItem entries.
 */
package net.velvarex.hr.api.groupbuy;

import java.util.List;

import net.velvarex.hr.api.BaseResp;
import net.velvarex.hr.models.TeamShopItem;

// "data":{"totalCardCount":0,"recordSize":0,"groupBuyRecordList":[],"returnFlag":true,"returnMsg":""}}
public class GetGroupBuyRecordListResp extends BaseResp<GetGroupBuyRecordListResp.Data> {

    public class Data {
        public String totalCardCount;
        public String recordSize;
        public List<TeamShopItem> groupBuyRecordList;
    }
}
