/*
 * Response for getVerificationCode; its Data type declares no fields.
 */
package net.velvarex.hr.api.user;

import net.velvarex.hr.api.BaseResp;

public class VerificationCodeResp extends BaseResp<VerificationCodeResp.Data> {

    public class Data {
    }
}
