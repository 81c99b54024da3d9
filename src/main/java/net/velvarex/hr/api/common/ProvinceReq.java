/*
 * Request body for the province lookup, carrying only the detail level.
 */
package net.velvarex.hr.api.common;

import net.velvarex.hr.api.BaseReq;

public class ProvinceReq extends BaseReq {
    /**
     * 省：1 * 省、市：2
     */
    public int detailLeveal;
}
