/*
 * Carries the server's reply to creating an education entry; the new resumeId and
 * educationBackondId arrive in the Data type that BaseResp is parameterized with.
 */
package net.velvarex.hr.api.resume;

import net.velvarex.hr.api.BaseResp;

public class ResumeCreateEduBgResp extends BaseResp<ResumeCreateEduBgResp.Data> {
    public class Data {

        /**
         * resumeId : 1000003
         * educationBackondId : 1
         */

        public String resumeId;
        public String educationBackondId;
    }
}
