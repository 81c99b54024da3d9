/*
 * Response for payVip; its Data type declares no fields at all.
 */
package net.velvarex.hr.api.user;

import net.velvarex.hr.api.BaseResp;

public class PayVipResp extends BaseResp<PayVipResp.Data> {

    public class Data {
    }
}
