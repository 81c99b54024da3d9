/*
 * Body for JobApi.getEmployList: a state, a user id and two time strings.
 */
package net.velvarex.hr.api.job;

import net.velvarex.hr.api.BaseReq;

/**
 * @program: HR
 * description: 筛选
 */

public class EmployReq extends BaseReq {

    public String state;
    public String userId;
    public String deliveryTime;
    public String respTime;


}
