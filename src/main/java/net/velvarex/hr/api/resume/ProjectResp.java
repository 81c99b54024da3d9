/*
 * Response to postProject; Data returns resumeId and the projectExperienceId.
 */
package net.velvarex.hr.api.resume;

import net.velvarex.hr.api.BaseResp;

/**
 * @program: HR
 * description: 项目经验
 */

public class ProjectResp   extends BaseResp<ProjectResp.Data> {


    public class Data {
        public String resumeId;
        public String projectExperienceId;


    }
}
