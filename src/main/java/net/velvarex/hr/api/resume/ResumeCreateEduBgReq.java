/*
 * Body for createEduBg; unlike createBaseInfo's request it carries resumeId, so a resume id must
 * already be known.
 */
package net.velvarex.hr.api.resume;

import net.velvarex.hr.api.BaseReq;

/**
 * @program: HR
 * description: 教育背景
 * url ：resume/createresumeeducationbackgrond.dox
 */

public class ResumeCreateEduBgReq  extends BaseReq {


    public String resumeId;
    public String schoolName;
    public String degistLevel;
    public String endDate;
    public String discipline;
}
