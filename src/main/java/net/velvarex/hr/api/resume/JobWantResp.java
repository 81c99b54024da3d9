/*
 * Response to postWantJob; Data returns only the jobIntentionId.
 */
package net.velvarex.hr.api.resume;

import net.velvarex.hr.api.BaseResp;

/**
 * @program: HR
 * description: 求职
 */

public class JobWantResp  extends BaseResp<JobWantResp.Data> {


    public class Data {
        public String jobIntentionId;

    }
}
