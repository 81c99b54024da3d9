/*
 * Split-card response whose Data type declares no fields.
 */
package net.velvarex.hr.api.groupbuy;

import net.velvarex.hr.api.BaseResp;

public class ApplySplitCardResp extends BaseResp<ApplySplitCardResp.Data> {
    public class Data {
    }
}
