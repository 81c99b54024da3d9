// Backend stand-in for tests and local runs (not the real backend): the routes of users — registration, login, profile, passwords.
package backend;

import com.google.gson.JsonObject;

public final class UserRoutes {

    UserRoutes(BackendServer s, Store st) {
        // The profile of idUserInfo (or the header's user); an unknown or missing id is refused, which
        // keeps the Mine tab logged out.
        s.route("user/getUserInfo.dox", req -> {
            String id = req.str("idUserInfo");
            User u = st.users.get(id == null || id.isEmpty() ? String.valueOf(req.userId) : id);
            if (u == null) {
                throw new Refusal(500, "用户不存在");
            }
            JsonObject data = new JsonObject();
            data.addProperty("idUserInfo", u.id);
            data.addProperty("mobile", u.mobile);
            data.addProperty("name", u.name);
            data.addProperty("email", u.email);
            data.addProperty("gender", u.gender);
            data.addProperty("age", u.age);
            data.addProperty("picLink", req.url(u.picLink));
            data.addProperty("idUserLevel", u.level);
            data.addProperty("levelName", levelName(st, u.level));
            data.addProperty("invitationCode", u.invitationCode);
            data.addProperty("referee", u.invitationCode);
            data.addProperty("vipDays", "0");
            return data;
        });

        // Whether the caller has set a login password and a pay password ("Y"/"N").
        s.route("user/getUserSecurityInfo.dox", req -> {
            User u = st.requireUser(req);
            JsonObject data = new JsonObject();
            data.addProperty("mobile", u.mobile);
            data.addProperty("isSetPasswd", u.password == null ? "N" : "Y");
            data.addProperty("isSetPayPasswd", u.payPassword == null ? "N" : "Y");
            return data;
        });
    }

    static String levelName(Store st, String level) {
        for (JsonObject l : Store.list(st.seed.getAsJsonArray("userLevels"))) {
            if (l.get("idUserLevel").getAsString().equals(level)) {
                return l.get("levelName").getAsString();
            }
        }
        return "";
    }
}
