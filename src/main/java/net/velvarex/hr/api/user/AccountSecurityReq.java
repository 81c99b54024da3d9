/*
 * Request body sent by getUserSecurityInfo; it declares no fields beyond those inherited from
 * BaseReq.
 */
package net.velvarex.hr.api.user;

import net.velvarex.hr.api.BaseReq;

public class AccountSecurityReq extends BaseReq {

}
