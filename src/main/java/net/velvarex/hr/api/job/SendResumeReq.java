package net.velvarex.hr.api.job;

import net.velvarex.hr.api.BaseReq;

/**
 * @program: HR
 * description: 简历投递
 */

public class SendResumeReq extends BaseReq {

    /**
     * Which resume sendResumejob sends to which job.
     */
    public String jobId;
    public String resumeId;
}
