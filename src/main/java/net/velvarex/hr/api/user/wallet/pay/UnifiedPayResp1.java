/*
 * Other shape of the unified pay response: the prepay parameters sit in the Data payload, while
 * additional keeps only the transaction number and order type.
 */
package net.velvarex.hr.api.user.wallet.pay;

import net.velvarex.hr.api.BaseResp;

public class UnifiedPayResp1 extends BaseResp<UnifiedPayResp1.Data>{


    public Additional additional;



    public class Additional {
        public String internalTransactionNumber;
        public String orderType;
    }

    public class Data {
        public String appid;
        public String partnerid;
        public String prepayid;
        public String noncestr;
        public String timestamp;
        public String sign;
        public String orderType;
    }
}
