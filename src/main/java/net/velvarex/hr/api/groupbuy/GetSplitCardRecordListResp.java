/*
 * Paged split record response holding the record count as a string and the list of SplitItem
 * entries.
 */
package net.velvarex.hr.api.groupbuy;

import java.util.List;

import net.velvarex.hr.api.BaseResp;
import net.velvarex.hr.models.SplitItem;

//splitCardRecordList splitAmount 分成额度 splitName 分成名称 splitTime 分成时间
public class GetSplitCardRecordListResp extends BaseResp<GetSplitCardRecordListResp.Data> {
    public class Data {
        public String recordSize;
        public List<SplitItem> splitCardRecordList;
    }

}
