/*
 * Plain request body of string fields on top of whatever BaseReq carries; every value, the amount
 * included, travels as text.
 */
package net.velvarex.hr.api.user.wallet.pay;

import net.velvarex.hr.api.BaseReq;

public class CheckAccountInformationReq extends BaseReq {
    // 交易类型
    public String payType;
    // 提现金额
    public String amount;

    public String name;

    public String accountNumber;

    public String bank;

}
