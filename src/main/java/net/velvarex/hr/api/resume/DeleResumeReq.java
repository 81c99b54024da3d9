/*
 * Body for deleEducationResume, naming a resume and a module by id and name.
 */
package net.velvarex.hr.api.resume;

import net.velvarex.hr.api.BaseReq;

/**
 * @program: HR
 * description: 删除简历模块
 */

public class DeleResumeReq extends BaseReq {

    public String resumeId;
    public String moduleId;
    public String moduleName;


}
