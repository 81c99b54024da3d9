package net.velvarex.hr.api.job;

import net.velvarex.hr.api.BaseReq;

/**
 * @program: HR
 * description: 职位/详情
 */

public class JobDetailsReq extends BaseReq {

    /**
     * Id of the job whose details and recommended jobs are requested.
     */
    public String id;
}
