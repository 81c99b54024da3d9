package net.velvarex.hr.api.resume;

import net.velvarex.hr.api.BaseReq;

/**
 * @program: HR
 * description: 专业
 * url： resume/editresumeprofessionalskill.dox
 */

public class MajorReq extends BaseReq {

    public String resumeId;
    /**
     * Picks the skill entry; skill and level are its edited values.
     */
    public String professionalSkillId;
    public String skill;
    public String level;
}
