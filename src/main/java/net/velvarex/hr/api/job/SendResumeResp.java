package net.velvarex.hr.api.job;

import net.velvarex.hr.api.BaseResp;

/**
 * @program: HR
 * description: resp 简历投递
 */

public class SendResumeResp extends BaseResp<SendResumeResp.Data> {


    /**
     * No fields, so sendResumejob yields no typed payload data.
     */
    public class Data {
    }
}
