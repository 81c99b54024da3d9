package net.velvarex.hr.api.job;

import java.util.List;

import net.velvarex.hr.api.BaseResp;
import net.velvarex.hr.models.EmployItem;

/**
 * @program: HR
 * description: 已投递
 */

public class GetPositionJoinInfoResp extends BaseResp<List<EmployItem>> {


}
