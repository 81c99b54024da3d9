/*
 * Reply to paying a training order; the nested Data type has no fields.
 */
package net.velvarex.hr.api.study;

import net.velvarex.hr.api.BaseResp;

public class PayTrainingOrderResp extends BaseResp {


    public class Data {
    }
}
