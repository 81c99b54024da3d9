// Backend stand-in for tests and local runs (not the real backend): the routes of the team and group-buy.
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.math.BigDecimal;
import java.security.SecureRandom;
import java.time.LocalDateTime;
import java.time.YearMonth;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public final class TeamRoutes {

    /** Group-buy cards each user holds: user id → count (absent = 0). Only test code credits cards. */
    public final Map<String, Integer> cards = new HashMap<>();
    /** Group-buy applications, oldest first. */
    public final List<Order> orders = new ArrayList<>();
    /** Cards split from one user to another, oldest first. */
    public final List<Split> splits = new ArrayList<>();
    /** Activation codes issued, oldest first. */
    public final List<Code> codes = new ArrayList<>();
    /**
     * Codes not yet redeemed: code → id of the user it was issued for. user/payVip redeems a code for
     * that user and removes it; a code gone from here counts as activated.
     */
    public final Map<String, String> activationCodes = new LinkedHashMap<>();

    /** A group-buy application; it stays "已申请" (unpaid) unless test code marks it otherwise. */
    public static final class Order {
        public String orderId;
        public String userId;
        public String groupBuyLevel;
        public String groupBuyLevelDesc;
        public String name;
        public String contactMobile;
        public String userMobile;
        public String amount;
        /** "已申请", "已完成" or "已失败", as ShopDetailsActivity reads them. */
        public String orderStatus = "已申请";
        public String applyTime;
    }

    public static final class Split {
        public String fromUserId;
        public String toUserId;
        public String splitLevel;
        public String splitLevelDesc;
        public int cardCount;
        public String amount;
        public String submitTime;
    }

    public static final class Code {
        public String activiteCode;
        public String fromUserId;
        public String toUserId;
        public String amount;
        public String createTime;
    }

    private final SecureRandom random = new SecureRandom();

    TeamRoutes(BackendServer s, Store st) {
        // My team: the users who registered with my mobile as invitation code, with my income from
        // the cards I split and the codes I issued.
        s.route("team/getTeamInfo.dox", req -> team(st, st.requireUser(req), req.integer("currentPage", 0),
                req.integer("pageSize", 10)));

        // A member's team; the member must be in my team. Its only caller pages from 0.
        s.route("team/getSecondTeamInfo.dox", req -> {
            User me = st.requireUser(req);
            User member = st.userByMobile(req.str("mobile"));
            if (member == null || !me.mobile.equals(member.invitationCode)) {
                throw new Refusal(500, "该用户不在你的团队中");
            }
            return team(st, member, req.integer("currentPage", 0) + 1, req.integer("pageSize", 10));
        });

        s.route("group/getGroupBuyInfo.dox", req -> {
            User me = partner(st, req);
            int split = 0;
            for (Split x : splits) {
                if (x.fromUserId.equals(me.id)) {
                    split += x.cardCount;
                }
            }
            int sold = 0;
            int activated = 0;
            for (Code c : codes) {
                if (c.fromUserId.equals(me.id)) {
                    sold++;
                    if (!activationCodes.containsKey(c.activiteCode)) {
                        activated++;
                    }
                }
            }
            JsonObject data = new JsonObject();
            data.addProperty("totalCardCount", String.valueOf(cardsOf(me)));
            data.addProperty("totalSplitCount", String.valueOf(split));
            data.addProperty("totalSellCount", String.valueOf(sold));
            data.addProperty("totalActivateCount", String.valueOf(activated));
            return data;
        });

        // An application to buy cards at a seeded level: stored unpaid, it credits no cards.
        s.route("group/applyGoupBuy.dox", req -> {
            User me = partner(st, req);
            JsonObject level = st.seedRow("groupBuyLevels", "groupBuyLevel", req.str("groupBuyLevel"));
            if (level == null) {
                throw new Refusal(500, "请选择团购级别");
            }
            if (empty(req.str("name")) || empty(req.str("contactMobile"))) {
                throw new Refusal(500, "请填写联系人和联系电话");
            }
            Order o = new Order();
            o.orderId = st.newId("GB");
            o.userId = me.id;
            o.groupBuyLevel = level.get("groupBuyLevel").getAsString();
            o.groupBuyLevelDesc = level.get("groupBuyLevelDesc").getAsString();
            o.name = req.str("name");
            o.contactMobile = req.str("contactMobile");
            o.userMobile = empty(req.str("userMobile")) ? me.mobile : req.str("userMobile");
            o.amount = level.get("amount").getAsString();
            o.applyTime = LocalDateTime.now().format(WalletRoutes.TIME);
            orders.add(o);
            JsonObject data = new JsonObject();
            data.addProperty("returnFlag", "Y");
            data.addProperty("returnMsg", "申购成功，待支付");
            data.addProperty("orderId", o.orderId);
            data.addProperty("amount", o.amount);
            data.addProperty("groupBuyLevelDesc", o.groupBuyLevelDesc);
            data.addProperty("contactMobile", o.contactMobile);
            data.addProperty("applyTime", o.applyTime);
            return data;
        });

        s.route("group/getGroupBuyRecordList.dox", req -> {
            User me = partner(st, req);
            List<JsonObject> rows = new ArrayList<>();
            for (Order o : orders) {
                if (o.userId.equals(me.id)) {
                    JsonObject r = new JsonObject();
                    r.addProperty("orderId", o.orderId);
                    r.addProperty("orderStatus", o.orderStatus);
                    r.addProperty("groupBuyLevel", o.groupBuyLevelDesc);
                    r.addProperty("contactMobile", o.contactMobile);
                    r.addProperty("mobile", o.userMobile);
                    r.addProperty("amount", o.amount);
                    r.addProperty("applyTime", o.applyTime);
                    rows.add(r);
                }
            }
            Collections.reverse(rows);
            JsonObject data = new JsonObject();
            data.addProperty("totalCardCount", String.valueOf(cardsOf(me)));
            data.addProperty("recordSize", String.valueOf(rows.size()));
            data.add("groupBuyRecordList", array(BackendServer.page(rows, req)));
            return data;
        });

        // The recipient of a split or a code must be another registered user; data is the name.
        s.route("group/checkSplitToUser.dox", req -> {
            User to = recipient(st, partner(st, req), req.str("mobile"));
            return to.name != null ? to.name : to.mobile;
        });

        // Moves the cards of a split level from me to the recipient and records it.
        s.route("group/applySplitCard.dox", req -> {
            User me = partner(st, req);
            User to = recipient(st, me, req.str("splitToUser"));
            JsonObject level = st.seedRow("splitLevels", "splitLevel", req.str("splitLevel"));
            if (level == null) {
                throw new Refusal(500, "请选择拆分级别");
            }
            int count = level.get("cardCount").getAsInt();
            take(me, count);
            cards.put(to.id, cardsOf(to) + count);
            Split x = new Split();
            x.fromUserId = me.id;
            x.toUserId = to.id;
            x.splitLevel = level.get("splitLevel").getAsString();
            x.splitLevelDesc = level.get("splitLevelDesc").getAsString();
            x.cardCount = count;
            x.amount = price(st).multiply(BigDecimal.valueOf(count)).toPlainString();
            x.submitTime = LocalDateTime.now().format(WalletRoutes.TIME);
            splits.add(x);
            return new JsonObject();
        });

        s.route("group/getSplitCardRecordList.dox", req -> {
            User me = partner(st, req);
            List<JsonObject> rows = new ArrayList<>();
            for (Split x : splits) {
                if (x.fromUserId.equals(me.id)) {
                    User to = st.users.get(x.toUserId);
                    JsonObject r = new JsonObject();
                    r.addProperty("submitTime", x.submitTime);
                    r.addProperty("splitToUserName", to.name == null ? "" : to.name);
                    r.addProperty("splitToUserMobile", to.mobile);
                    r.addProperty("splitLevel", x.splitLevelDesc);
                    r.addProperty("amount", x.amount);
                    rows.add(r);
                }
            }
            Collections.reverse(rows);
            JsonObject data = new JsonObject();
            data.addProperty("recordSize", String.valueOf(rows.size()));
            data.add("splitCardRecordList", array(BackendServer.page(rows, req)));
            return data;
        });

        // Turns one of my cards into an activation code for the recipient (redeemed by user/payVip).
        s.route("group/applyActivateCard.dox", req -> {
            User me = partner(st, req);
            User to = recipient(st, me, req.str("activiteToUserMobile"));
            take(me, 1);
            Code c = new Code();
            do {
                c.activiteCode = newCode();
            } while (activationCodes.containsKey(c.activiteCode));
            c.fromUserId = me.id;
            c.toUserId = to.id;
            c.amount = price(st).toPlainString();
            c.createTime = LocalDateTime.now().format(WalletRoutes.TIME);
            codes.add(c);
            activationCodes.put(c.activiteCode, to.id);
            JsonObject data = new JsonObject();
            data.addProperty("returnFlag", "Y");
            data.addProperty("returnMsg", "激活码已生成");
            data.addProperty("activiteCode", c.activiteCode);
            data.addProperty("activiteToUserMobile", to.mobile);
            data.addProperty("activiteToUserName", to.name == null ? "" : to.name);
            data.addProperty("amount", c.amount);
            return data;
        });

        s.route("group/getActiviteCardList.dox", req -> {
            User me = partner(st, req);
            List<JsonObject> rows = new ArrayList<>();
            for (Code c : codes) {
                if (c.fromUserId.equals(me.id)) {
                    User to = st.users.get(c.toUserId);
                    JsonObject r = new JsonObject();
                    r.addProperty("activiteCode", c.activiteCode);
                    r.addProperty("activiteToUserName", to.name == null ? to.mobile : to.name);
                    r.addProperty("activiteToUserMobile", to.mobile);
                    r.addProperty("amount", c.amount);
                    r.addProperty("createTime", c.createTime);
                    r.addProperty("status", activationCodes.containsKey(c.activiteCode) ? "未激活" : "已激活");
                    rows.add(r);
                }
            }
            Collections.reverse(rows);
            JsonObject data = new JsonObject();
            data.addProperty("recordSize", String.valueOf(rows.size()));
            data.add("splitCardRecordList", array(BackendServer.page(rows, req)));
            return data;
        });
    }

    /** The team of u: its members in registration order (paged), their counts, u's income. */
    private JsonObject team(Store st, User u, int currentPage, int pageSize) {
        List<JsonObject> rows = new ArrayList<>();
        for (User m : members(st, u)) {
            JsonObject r = new JsonObject();
            r.addProperty("name", m.name);
            r.addProperty("mobile", m.mobile);
            r.addProperty("joinDate", m.joinDate);
            r.addProperty("userLevel", UserRoutes.levelName(st, m.level));
            r.addProperty("secondTeamMembers", String.valueOf(members(st, m).size()));
            rows.add(r);
        }
        BigDecimal total = BigDecimal.ZERO;
        BigDecimal month = BigDecimal.ZERO;
        String thisMonth = YearMonth.now().toString();
        List<String[]> income = new ArrayList<>();
        for (Split x : splits) {
            if (x.fromUserId.equals(u.id)) {
                income.add(new String[]{x.amount, x.submitTime});
            }
        }
        for (Code c : codes) {
            if (c.fromUserId.equals(u.id)) {
                income.add(new String[]{c.amount, c.createTime});
            }
        }
        for (String[] i : income) {
            total = total.add(new BigDecimal(i[0]));
            if (i[1].startsWith(thisMonth)) {
                month = month.add(new BigDecimal(i[0]));
            }
        }
        JsonObject data = new JsonObject();
        data.addProperty("teamMembers", String.valueOf(rows.size()));
        data.addProperty("teamLevel", UserRoutes.levelName(st, u.level));
        data.addProperty("monthAmount", month.setScale(2).toPlainString());
        data.addProperty("totalIncome", total.setScale(2).toPlainString());
        data.add("teamMemberList", array(BackendServer.page(rows, currentPage, pageSize)));
        return data;
    }

    private static List<User> members(Store st, User u) {
        List<User> out = new ArrayList<>();
        for (User m : st.users.values()) {
            if (u.mobile != null && u.mobile.equals(m.invitationCode)) {
                out.add(m);
            }
        }
        return out;
    }

    /** The caller, who must have reached the partner levels (2 and up) to use group-buy cards. */
    private static User partner(Store st, Req req) {
        User me = st.requireUser(req);
        if (Integer.parseInt(me.level) < 2) {
            throw new Refusal(500, "请先升级再团购");
        }
        return me;
    }

    private static User recipient(Store st, User me, String mobile) {
        User to = empty(mobile) ? null : st.userByMobile(mobile.trim());
        if (to == null) {
            throw new Refusal(500, "该用户未注册");
        }
        if (to.id.equals(me.id)) {
            throw new Refusal(500, "不能分给自己");
        }
        return to;
    }

    private int cardsOf(User u) {
        return cards.getOrDefault(u.id, 0);
    }

    private void take(User me, int count) {
        int held = cardsOf(me);
        if (held < count) {
            throw new Refusal(500, "团购卡不足：需要" + count + "张，剩余" + held + "张");
        }
        cards.put(me.id, held - count);
    }

    private String newCode() {
        String chars = "ABCDEFGHJKLMNPQRSTUVWXYZ23456789";
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < 8; i++) {
            sb.append(chars.charAt(random.nextInt(chars.length())));
        }
        return sb.toString();
    }

    private static BigDecimal price(Store st) {
        return new BigDecimal(st.seed.get("cardPrice").getAsString());
    }

    private static boolean empty(String s) {
        return s == null || s.trim().isEmpty();
    }

    private static JsonArray array(List<JsonObject> rows) {
        JsonArray a = new JsonArray();
        rows.forEach(a::add);
        return a;
    }
}
