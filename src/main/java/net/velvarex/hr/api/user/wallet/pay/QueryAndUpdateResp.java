/*
 * Response envelope for an order status query: Data holds the internal and external order numbers,
 * amount, pay time and status, and Additional holds the order type.
 */
package net.velvarex.hr.api.user.wallet.pay;

import net.velvarex.hr.api.BaseResp;

public class QueryAndUpdateResp extends BaseResp<QueryAndUpdateResp.Data> {

    public class Data {
        public String internalOrderNumber;
        public String externalOrderNumber;
        /**
         * Unlike the string amounts elsewhere in these types, payAmount is a float, so it is read
         * as a number.
         */
        public float payAmount;
        public String successPayTime;
        public String orderNumber;
        public String status;
        public Additional additional;
    }

    public class Additional {
        public String orderType;
    }
}
