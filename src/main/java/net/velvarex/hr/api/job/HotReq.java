/*
 * Paged body for getHotList, filtering by job name, address, position kind and user.
 */
package net.velvarex.hr.api.job;

import net.velvarex.hr.api.BasePageReq;

public class HotReq extends BasePageReq   {

    public String jobName;
    public String jobAddress;
    public String positionKind;


    public String userId;

}
