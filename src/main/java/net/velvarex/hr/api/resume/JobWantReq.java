/*
 * Body for postWantJob, the only ResumeApi call sent with a JSON content-type header. Its fields
 * match PullResp.JobIntention except the fields ending in Name.
 */
package net.velvarex.hr.api.resume;

import net.velvarex.hr.api.BaseReq;

/**
 * @program: HR
 * description: 求职意向
 * url：resume/editresumejobintention.dox
 */

public class JobWantReq extends BaseReq {

    public String resumeId;
    public String jobIntentionId;
    public String jobOccupationId;
    public String industryCategoryId;
    public String monthSalary;
    public String addr;
    public String workingStatus;
    public String workNature;

    public String negotiable;
    public String companyType;
}
