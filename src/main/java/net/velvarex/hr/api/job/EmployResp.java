package net.velvarex.hr.api.job;

import net.velvarex.hr.api.BaseResp;

/**
 * @program: HR
 * description: 筛选结果
 */

public class EmployResp extends BaseResp<EmployResp.Data> {

    /**
     * No fields, so the filter result carries no typed payload.
     */
    public class Data {
    }
}
