/*
 * Response envelope whose BaseResp payload is the inner Data record; Data is a non-static inner
 * class, so each Data instance belongs to an enclosing response.
 */
package net.velvarex.hr.api.user.wallet.pay;

import net.velvarex.hr.api.BaseResp;

public class CheckAccountInformationResp extends BaseResp<CheckAccountInformationResp.Data> {
    public class Data{
        public String status;
        public String amount;
        public String idFundCashoutStatus;
        public String fundDesc;
        public String dateCreated;
        public String payType;
    }

}
