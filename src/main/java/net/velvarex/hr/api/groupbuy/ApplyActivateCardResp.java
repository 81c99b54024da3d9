/*
 * Result of both the group-buy purchase call and the card-activation call: the amount, a return
 * flag and message, order details, and the activation code with the target user's name and mobile.
 */
package net.velvarex.hr.api.groupbuy;

import net.velvarex.hr.api.BaseResp;

public class ApplyActivateCardResp extends BaseResp<ApplyActivateCardResp.Data> {

    public class Data {
        public String amount;
        public String returnFlag;
        public String returnMsg;
        public String applyTime;
        public String orderId;
        public String contactMobile;
        public String groupBuyLevelDesc;

        public String activiteCode;
        public String activiteToUserName;
        public String activiteToUserMobile;
    }
}
