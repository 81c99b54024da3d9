/*
 * Holds a parsed Alipay app-pay result: the response object under the key
 * alipay_trade_app_pay_response, plus the signature and its type, with field names matching the
 * snake_case keys literally.
 */
package net.velvarex.hr.api.user.wallet.pay;

public class PayBean {

    public AlipayTradeAppPayResponseBean alipay_trade_app_pay_response;
    public String sign;
    public String sign_type;

    /**
     * Static nested, so it can be created without a PayBean instance; amounts and timestamps stay
     * strings as received.
     */
    public static class AlipayTradeAppPayResponseBean {

        public String app_id;
        public String auth_app_id;
        public String code;
        public String msg;
        public String out_trade_no;
        public String total_amount;
        public String charset;
        public String timestamp;
        public String trade_no;
        public String seller_id;
    }
}
