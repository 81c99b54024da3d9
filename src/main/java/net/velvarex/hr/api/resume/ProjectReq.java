/*
 * Body for postProject: resumeId and projectExperienceId with the project name, dates, duty and
 * description.
 */
package net.velvarex.hr.api.resume;

import net.velvarex.hr.api.BaseReq;

/**
 * @program: HR
 * description: 项目经验
 * url ：resume/editresumeprojectexperience.dox
 */

public class ProjectReq extends BaseReq {

    public String resumeId;
    public String projectExperienceId;
    public String projectName;
    public String startDate;
    public String endDate;
    public String projectDuty;
    public String projectDesc;
}
