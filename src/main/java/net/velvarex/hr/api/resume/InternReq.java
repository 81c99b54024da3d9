/*
 * Body for postIntern: resumeId and internExperienceId with company, position, start and end dates
 * and performance text.
 */
package net.velvarex.hr.api.resume;

import net.velvarex.hr.api.BaseReq;

/**
 * @program: HR
 * description: 实习经历
 * url ：resume/editresumeinternexperience.dox
 */

public class InternReq extends BaseReq {

    public String resumeId;
    public String internExperienceId;
    public String companyName;
    public String positionName;
    public String startDate;
    public String endDate;
    public String performance;
}
