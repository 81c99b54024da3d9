/*
 * Body for postEducation: resumeId and educationBackgroundId with school, degistLevel, dates,
 * discipline and experience, all as strings.
 */
package net.velvarex.hr.api.resume;

import net.velvarex.hr.api.BaseReq;

/**
 * @program: HR
 * description: 教育经历
 * url ：resume/editresumeeducationbackground.dox
 */

public class EducationReq extends BaseReq {

    public String educationBackgroundId;
    public String resumeId;
    public String schoolName;
    public String degistLevel;
    public String startDate;
    public String endDate;
    public String discipline;
    public String experience;
}
