/*
 * Reply to a work-experience request, returning the resume id and the work experience id.
 */
package net.velvarex.hr.api.resume;

import net.velvarex.hr.api.BaseResp;

public class WorkResp extends BaseResp<WorkResp.Data> {

    public class Data {
        /**
         * resumeId : 2000001
         * workExperienceId : 2000002
         */

        public String resumeId;
        public String workExperienceId;
    }
}
