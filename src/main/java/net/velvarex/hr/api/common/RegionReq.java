/*
 * Request body for the city lookup: a parent geoId plus the detail level.
 */
package net.velvarex.hr.api.common;

import net.velvarex.hr.api.BaseReq;

/**
 * <p/>
 * Declare : 获取城市
 */
public class RegionReq extends BaseReq {
    public String geoId;
    public int detailLeveal;
}
