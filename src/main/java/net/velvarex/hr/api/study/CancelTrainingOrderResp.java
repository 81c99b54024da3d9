/*
 * Reply to cancelling a training order; its Data has no fields, so only the BaseResp part carries
 * content.
 */
package net.velvarex.hr.api.study;

import net.velvarex.hr.api.BaseResp;

public class CancelTrainingOrderResp extends BaseResp<CancelTrainingOrderResp.Data> {
    public class Data {
    }
}
