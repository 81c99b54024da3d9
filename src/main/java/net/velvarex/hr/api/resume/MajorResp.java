/*
 * Response to postMajor; Data returns resumeId and a projectExperienceId field.
 */
package net.velvarex.hr.api.resume;

import net.velvarex.hr.api.BaseResp;

/**
 * @program: HR
 * description: 专业
 */

public class MajorResp  extends BaseResp<MajorResp.Data> {


    public class Data {
        public String resumeId;
        public String projectExperienceId;

    }
}
