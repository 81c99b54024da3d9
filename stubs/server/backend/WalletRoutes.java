// Backend stand-in for tests and local runs (not the real backend): the routes of the wallet and the payment routes.
package backend;

import com.google.gson.JsonObject;

public final class WalletRoutes {

    WalletRoutes(BackendServer s, Store st) {
        // Minimal pay-password check (written for the split flow's tests; the wallet area owns it).
        s.route("user/validatePayPasswd.dox", req -> {
            User u = st.requireUser(req);
            if (u.payPassword == null || !u.payPassword.equals(req.str("payPasswd"))) {
                throw new Refusal(500, "支付密码错误");
            }
            JsonObject data = new JsonObject();
            data.addProperty("returnFlag", "Y");
            return data;
        });
    }
}
