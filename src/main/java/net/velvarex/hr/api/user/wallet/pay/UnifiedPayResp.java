/*
 * Response whose BaseResp payload is a plain String, with the transaction number and prepay
 * parameters carried separately in additional.
 */
package net.velvarex.hr.api.user.wallet.pay;

import net.velvarex.hr.api.BaseResp;

public class UnifiedPayResp extends BaseResp<String>{

    public Additional additional;


    public class Additional {
        public String internalTransactionNumber;
        public String orderType;
        public String appid;
        public String partnerid;
        public String prepayid;
        public String noncestr;
        public String timestamp;
        public String sign;
    }
}
