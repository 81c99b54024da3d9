/*
 * Request that starts a payment: a message id, the user id and one nested payment order.
 */
package net.velvarex.hr.api.user.wallet.pay;

import net.velvarex.hr.api.BaseReq;

public class UnifiedPayReq extends BaseReq {

    public String messageId;
    /**
     * Created eagerly so callers can set paymentOrder fields directly without a null check.
     */
    public OrderSubject paymentOrder = new OrderSubject();
    public String userId;

    /**
     * Non-static inner class; the field initializer above creates it with this request as its
     * enclosing instance.
     */
    public class OrderSubject {
        // 支付方式
        public String paymentWayCode;
        // 关联原始订单号
        public String orderNumber;
        // 金额
        public String amount;
        // 订单类型
        public String orderType;
        // 币种
        public String currency = "CNY";
        // 商品或服务列表
        public String orderSubject;

    }


}
