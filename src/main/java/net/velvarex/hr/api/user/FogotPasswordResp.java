/*
 * Response whose Data declares no fields; UserApi returns it from both resetPassword and
 * getUpdateUserInfo.
 */
package net.velvarex.hr.api.user;

import net.velvarex.hr.api.BaseResp;

public class FogotPasswordResp extends BaseResp<FogotPasswordResp.Data>{

    public class Data {

    }
}
