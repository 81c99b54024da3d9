package net.velvarex.hr.api.resume;

import net.velvarex.hr.api.BaseReq;

/**
 * @program: HR
 * description: 拉取简历
 */

public class PullReq extends BaseReq {

}
