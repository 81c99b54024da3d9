package net.velvarex.hr.api.job;

import net.velvarex.hr.api.BasePageReq;

/**
 * @program: HR
 * description: 用户id(查询我的投递列表)
 */

public class SearchProgressReq extends BasePageReq {


    /**
     * Application state filter; paging fields come from BasePageReq.
     */
    public String state;

}
