package net.velvarex.hr.api.resume;

import net.velvarex.hr.api.BaseReq;

/**
 * @program: HR
 * description: 查询简历
 */

public class FindResumeReq extends BaseReq {

    /**
     * Sent to postFindResume; the reply is a full PullResp resume.
     */
    public String resumeId;
    public String userId;
}
