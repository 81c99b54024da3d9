/*
 * Request body that pays the order named by orderId for the given amount string.
 */
package net.velvarex.hr.api.study;

import net.velvarex.hr.api.BaseReq;

public class PayTrainingOrderReq extends BaseReq {

    /**
     * orderId : 1000101
     * amount : 23
     */

    public String orderId;
    public String amount;
}
