package net.velvarex.hr.api.groupbuy;

import net.velvarex.hr.api.BaseResp;

/**
 * <p/>
 * Declare : data是用户名
 */
public class CheckSplitToUserResp extends BaseResp<String> {
}
