package net.velvarex.hr.api.study;

import net.velvarex.hr.api.BaseReq;

/**
 * Declares no fields of its own; anything sent comes from BaseReq.
 */
public class CancelTrainingOrderReq extends BaseReq {

}
