package net.velvarex.hr.api.study;

import net.velvarex.hr.api.BaseReq;

/**
 * Names the course order to cancel by its orderId.
 */
public class CancelTrainingOrderReq extends BaseReq {

    public String orderId;
}
