/*
 * Paged search and filter body shared by getJobAddress, getJobList and getSouAddress; every filter
 * is a plain string.
 */
package net.velvarex.hr.api.job;

import net.velvarex.hr.api.BasePageReq;

/**
 * @program: HR
 * description: job
 */

public class JobReq extends BasePageReq {


    public String jobAddress;
    public String positionModule;
    public String jobName;
    public String workNature;
    public String degistLevel;
    public String workYear;
    public String monthSalary;
    public String localtion;
    public String userId;


}
