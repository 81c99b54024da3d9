/*
 * Paged response data: the record count as a string and the list of CodeItem entries.
 */
package net.velvarex.hr.api.groupbuy;

import java.util.List;

import net.velvarex.hr.api.BaseResp;
import net.velvarex.hr.models.CodeItem;

public class GetActiviteCardListResp extends BaseResp<GetActiviteCardListResp.Data> {

    public class Data {
        public String recordSize;
        public List<CodeItem> splitCardRecordList;
    }
}
