/*
 * Reply to creating a training order. It carries the new orderId, the amount as a decimal string
 * such as 23.00, and the people count. PayTrainingOrderReq has matching orderId and amount fields.
 */
package net.velvarex.hr.api.study;

import net.velvarex.hr.api.BaseResp;

public class CreateTrainingOrderResp extends BaseResp<CreateTrainingOrderResp.Data> {

    public class Data {

        /**
         * orderId : 1000104
         * amount : 23.00
         * peopleCount : 2
         */

        public String orderId;
        public String amount;
        public String peopleCount;
    }
}
