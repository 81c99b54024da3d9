/*
 * Response to postEducation; Data returns resumeId and the entry id in educationBackgrondId.
 */
package net.velvarex.hr.api.resume;

import net.velvarex.hr.api.BaseResp;

/**
 * @program: HR
 * description: 教育背景 resp
 */

public class EducationResp extends BaseResp<EducationResp.Data> {


    public class Data {
        public String resumeId;
        public String educationBackgrondId;


    }
}
