/*
 * Response to postIntern; Data returns resumeId and the internExperienceId.
 */
package net.velvarex.hr.api.resume;

import net.velvarex.hr.api.BaseResp;

/**
 * @program: HR
 * description: 实习经历
 */

public class InternResp   extends BaseResp<InternResp.Data>  {


    public class Data {
        public String resumeId;
        public String internExperienceId;

    }
}
