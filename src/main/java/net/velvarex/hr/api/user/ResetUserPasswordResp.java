/*
 * Response for resetUserPasswd; its Data type declares no fields.
 */
package net.velvarex.hr.api.user;

import net.velvarex.hr.api.BaseResp;

public class ResetUserPasswordResp extends BaseResp<ResetUserPasswordResp.Data>{

    public class Data {

    }
}
