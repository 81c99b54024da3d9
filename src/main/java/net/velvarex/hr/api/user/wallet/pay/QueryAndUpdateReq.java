/*
 * Empty request type; it sends only what BaseReq itself carries.
 */
package net.velvarex.hr.api.user.wallet.pay;

import net.velvarex.hr.api.BaseReq;

public class QueryAndUpdateReq extends BaseReq {
}
