/*
 * Response to searchProgress: Data.progress lists EmployItem records, the type that
 * getPositionJoinInfo returns directly.
 */
package net.velvarex.hr.api.job;

import java.util.List;

import net.velvarex.hr.api.BaseResp;
import net.velvarex.hr.models.EmployItem;

/**
 * @program: HR
 * description: 投递状态类型
 */

public class SearchProgressResp extends BaseResp<SearchProgressResp.Data> {


    public class Data {
        public List<EmployItem> progress;

    }
}
