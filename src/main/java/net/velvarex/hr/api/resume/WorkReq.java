/*
 * Request body describing one work experience of a resume: company, position, start and end
 * strings, and performance text. Industry, company type, size and occupation each travel as an id
 * field paired with a display-name field.
 */
package net.velvarex.hr.api.resume;

import net.velvarex.hr.api.BaseReq;

public class WorkReq extends BaseReq {

    /**
     * workExperienceId : 2000002
     * resumeId : 2000001
     * companyName : 公司名称----------
     * companyType : 0
     * positionName : 岗位名称-------------
     * startDate : 2018-3-1
     * endDate : 2018-5-22
     * performance :
     */


    public String workExperienceId;
    public String resumeId;
    public String companyName;
    /**
     * 公司行业
     */
    public String companyIndustry;
    public String companyIndustryName;
    /**
     * 公司类型
     */
    public String companyType;
    public String companyTypeName;
    public String companySize;
    public String companySizeName;
    public String positionName;
    public String startDate;
    public String endDate;
    public String performance;
    public String jobOccupationId;
    public String jobOccupationName;
}
