// Backend stand-in for tests and local runs (not the real backend): the routes of the wallet and the payment routes.
// Billing answers unpaid: no route here pays, recharges or withdraws. Only test code marks an order paid or
// adds trade records, through the public state below.
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.time.LocalDateTime;
import java.time.YearMonth;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public final class WalletRoutes {

    /** One entry of a user's ledger, as WalletMineActivity and WalletDetailActivity read it. */
    public static final class Trade {
        public String tradeId;
        /** "01" income, "02" expense, "03" recharge, "04" withdrawal. */
        public String type;
        /** Positive, e.g. "10.00"; the type gives the sign. */
        public String amount;
        /** e.g. "支付宝", "微信", "银行卡". */
        public String channel;
        /** "1" 申请成功, "2" 交易处理中, "3" 到账成功, "4" 充值成功, "5" 充值失败, "6" 提现失败. */
        public String status;
        public String tradeDesc;
        /** yyyy-MM-dd HH:mm:ss. */
        public String tradeTime;
        public String orderId;
    }

    /** A payment order made by unifiedPay; never paid by the server. */
    public static final class Order {
        public String orderNumber;
        public String userId;
        public String amount;
        /** "1" partner upgrade, "2" anything else (a video). */
        public String orderType;
        public String paymentWayCode;
        public boolean paid;
    }

    static final DateTimeFormatter TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");
    static final Map<String, String> TYPE_DESC = Map.of("01", "收入", "02", "支出", "03", "充值", "04", "提现");
    static final Map<String, String> STATUS_DESC = Map.of("1", "申请成功", "2", "交易处理中", "3", "到账成功",
            "4", "充值成功", "5", "充值失败", "6", "提现失败");
    static final String UNPAID = "支付通道暂未开通，订单未支付";

    /** Each user's trade records: user id → trades. */
    public final Map<String, List<Trade>> trades = new LinkedHashMap<>();
    /** Payment orders by orderNumber. */
    public final Map<String, Order> orders = new LinkedHashMap<>();

    WalletRoutes(BackendServer s, Store st) {
        // Set (type 1, only when none is set) or change (type 2, the old one must match) the caller's PIN.
        s.route("user/setPayPasswd.dox", req -> {
            User u = st.requireUser(req);
            String pin = req.str("newPayPasswd");
            if (pin == null || !pin.matches("\\d{6}")) {
                throw new Refusal(400, "支付密码须为6位数字");
            }
            String msg;
            if ("2".equals(req.str("type"))) {
                if (u.payPassword == null || !u.payPassword.equals(req.str("oldPayPasswd"))) {
                    throw new Refusal(400, "原支付密码错误");
                }
                msg = "支付密码修改成功";
            } else {
                if (u.payPassword != null) {
                    throw new Refusal(400, "支付密码已设置，请修改支付密码");
                }
                msg = "支付密码设置成功";
            }
            u.payPassword = pin;
            JsonObject data = new JsonObject();
            data.addProperty("returnFlag", "Y");
            data.addProperty("returnMsg", msg);
            return new Reply(msg, data);
        });

        // returnFlag "Y" when payPasswd is the caller's PIN, "N" otherwise.
        s.route("user/validatePayPasswd.dox", req -> {
            User u = st.requireUser(req);
            if (u.payPassword == null) {
                throw new Refusal(400, "请先设置支付密码");
            }
            boolean ok = u.payPassword.equals(req.str("payPasswd"));
            JsonObject data = new JsonObject();
            data.addProperty("returnFlag", ok ? "Y" : "N");
            return new Reply(ok ? "验证成功" : "支付密码错误", data);
        });

        // Partner upgrade to level 2: by an activation code the team area issued for the caller (used up
        // here), or by payment,
        // which needs a paid upgrade order of the caller.
        s.route("user/payVip.dox", req -> {
            User u = st.requireUser(req);
            if (Integer.parseInt(u.level) > 1) {
                throw new Refusal(400, "您已是合伙人，无需升级");
            }
            String code = req.str("activiteCode");
            if (code != null && !code.isEmpty()) {
                if (!u.id.equals(s.team.activationCodes.get(code))) {
                    throw new Refusal(400, "激活码无效或已使用");
                }
                s.team.activationCodes.remove(code);
            } else if (req.str("payType") == null || paidOrder(u.id, "1", null) == null) {
                throw new Refusal(403, UNPAID);
            }
            u.level = "2";
            return new JsonObject();
        });

        // Balance from the caller's trades (failed ones left out), this month's income, the withdrawable sum.
        s.route("wallet/getUserWalletInfo.dox", req -> {
            User u = st.requireUser(req);
            JsonObject data = new JsonObject();
            data.addProperty("fundAmount", money(balance(u.id)));
            data.addProperty("monthAmount", money(monthIncome(u.id)));
            data.addProperty("withdrawAmount", money(balance(u.id)));
            return data;
        });

        // Read by the withdrawal screen (sent empty) for the most the caller can withdraw.
        s.route("wallet/applyWithdraw.dox", req -> {
            User u = st.requireUser(req);
            JsonObject data = new JsonObject();
            data.addProperty("amount", money(balance(u.id)));
            return data;
        });

        // The caller's trades, newest first, filtered by type ("" all) and month ("1" this, "2" last, "3" earlier).
        s.route("wallet/getTradeRecordList.dox", req -> {
            User u = st.requireUser(req);
            String type = req.str("type");
            String month = req.str("monthType");
            List<Trade> found = new ArrayList<>();
            for (Trade t : tradesOf(u.id)) {
                if ((type == null || type.isEmpty() || type.equals(t.type)) && inMonth(t, month)) {
                    found.add(t);
                }
            }
            found.sort(Comparator.comparing((Trade t) -> t.tradeTime).reversed());
            JsonArray rows = new JsonArray();
            for (Trade t : BackendServer.page(found, req)) {
                JsonObject r = new JsonObject();
                r.addProperty("tradeId", t.tradeId);
                r.addProperty("typeDesc", TYPE_DESC.get(t.type));
                r.addProperty("amount", t.amount);
                r.addProperty("tradeTime", t.tradeTime);
                rows.add(r);
            }
            JsonObject data = new JsonObject();
            data.add("tradeRecordList", rows);
            return data;
        });

        // One of the caller's trades; a recharge or withdrawal carries its progress step.
        s.route("wallet/getTradeRecordInfo.dox", req -> {
            User u = st.requireUser(req);
            Trade t = null;
            for (Trade x : tradesOf(u.id)) {
                if (x.tradeId.equals(req.str("tradeId"))) {
                    t = x;
                }
            }
            if (t == null) {
                throw new Refusal(404, "交易记录不存在");
            }
            JsonObject data = new JsonObject();
            data.addProperty("tradeId", t.tradeId);
            data.addProperty("typeDesc", TYPE_DESC.get(t.type));
            data.addProperty("amount", t.amount);
            data.addProperty("channel", t.channel);
            data.addProperty("status", t.status);
            data.addProperty("tradeDesc", t.tradeDesc);
            data.addProperty("createTime", t.tradeTime);
            data.addProperty("orderId", t.orderId);
            JsonArray steps = new JsonArray();
            if ("03".equals(t.type) || "04".equals(t.type)) {
                JsonObject step = new JsonObject();
                step.addProperty("processStatusCode", t.status);
                step.addProperty("processStatusDesc", STATUS_DESC.get(t.status));
                step.addProperty("processTime", t.tradeTime);
                steps.add(step);
            }
            data.add("rechargeProcessList", steps);
            return data;
        });

        // Withdrawal to a bank card: billing, refused.
        s.route("wallet/checkAccountInformation.dox", req -> {
            st.requireUser(req);
            throw new Refusal(403, "提现通道暂未开通，暂不能提现");
        });

        // Recharge: billing, refused.
        s.route("wallet/applyRecharge.dox", req -> {
            st.requireUser(req);
            throw new Refusal(403, UNPAID);
        });

        // Alipay (ALI_APP_PAY) and WeChat (WECHAT_APP_PAY) orders: the order is kept, unpaid, and no payment
        // is started.
        s.route("openApi/paymentGateway/unifiedPay.dox", req -> {
            User u = st.requireUser(req);
            JsonObject po = req.body.has("paymentOrder") && req.body.get("paymentOrder").isJsonObject()
                    ? req.body.getAsJsonObject("paymentOrder") : new JsonObject();
            String way = po.has("paymentWayCode") ? po.get("paymentWayCode").getAsString() : "";
            if (!way.equals("ALI_APP_PAY") && !way.equals("WECHAT_APP_PAY")) {
                throw new Refusal(400, "不支持的支付方式");
            }
            BigDecimal amount;
            try {
                amount = new BigDecimal(po.get("amount").getAsString());
            } catch (RuntimeException e) {
                amount = BigDecimal.ZERO;
            }
            if (amount.signum() <= 0) {
                throw new Refusal(400, "金额不正确");
            }
            Order o = new Order();
            o.orderNumber = po.has("orderNumber") ? po.get("orderNumber").getAsString() : st.newId("OR");
            o.userId = u.id;
            o.amount = money(amount);
            o.orderType = po.has("orderType") ? po.get("orderType").getAsString() : "2";
            o.paymentWayCode = way;
            orders.put(o.orderNumber, o);
            throw new Refusal(403, UNPAID);
        });

        // The state of one of the caller's orders: answered only once it is paid.
        s.route("openApi/paymentGateway/queryAndUpdate/{orderNumber}.dox", req -> {
            User u = st.requireUser(req);
            Order o = orders.get(req.pathParams.get("orderNumber"));
            if (o == null || !o.userId.equals(u.id)) {
                throw new Refusal(404, "订单不存在");
            }
            if (!o.paid) {
                throw new Refusal(403, UNPAID);
            }
            JsonObject additional = new JsonObject();
            additional.addProperty("orderType", o.orderType);
            JsonObject data = new JsonObject();
            data.addProperty("orderNumber", o.orderNumber);
            data.addProperty("internalOrderNumber", o.orderNumber);
            data.addProperty("payAmount", Float.parseFloat(o.amount));
            data.addProperty("status", "SUCCESS");
            data.add("additional", additional);
            return data;
        });

        // A video or lecture bought with a paid order of the caller for that amount.
        s.route("learn/payTrainingOrder.dox", req -> {
            User u = st.requireUser(req);
            if (paidOrder(u.id, "2", req.str("amount")) == null) {
                throw new Refusal(403, UNPAID);
            }
            return null;
        });
    }

    List<Trade> tradesOf(String userId) {
        return trades.getOrDefault(userId, new ArrayList<>());
    }

    /** A paid order of the user with this type (and amount, when given), or null. */
    Order paidOrder(String userId, String orderType, String amount) {
        for (Order o : orders.values()) {
            if (o.paid && o.userId.equals(userId) && o.orderType.equals(orderType)
                    && (amount == null || new BigDecimal(o.amount).compareTo(new BigDecimal(amount)) == 0)) {
                return o;
            }
        }
        return null;
    }

    BigDecimal balance(String userId) {
        BigDecimal sum = BigDecimal.ZERO;
        for (Trade t : tradesOf(userId)) {
            if (!"5".equals(t.status) && !"6".equals(t.status)) {
                BigDecimal a = new BigDecimal(t.amount);
                sum = "02".equals(t.type) || "04".equals(t.type) ? sum.subtract(a) : sum.add(a);
            }
        }
        return sum;
    }

    BigDecimal monthIncome(String userId) {
        BigDecimal sum = BigDecimal.ZERO;
        for (Trade t : tradesOf(userId)) {
            if ("01".equals(t.type) && inMonth(t, "1")) {
                sum = sum.add(new BigDecimal(t.amount));
            }
        }
        return sum;
    }

    static boolean inMonth(Trade t, String monthType) {
        YearMonth m = YearMonth.from(LocalDateTime.parse(t.tradeTime, TIME));
        YearMonth now = YearMonth.now();
        switch (monthType == null ? "" : monthType) {
            case "1":
                return m.equals(now);
            case "2":
                return m.equals(now.minusMonths(1));
            case "3":
                return m.isBefore(now.minusMonths(1));
            default:
                return true;
        }
    }

    static String money(BigDecimal a) {
        return a.setScale(2, RoundingMode.HALF_UP).toPlainString();
    }
}
