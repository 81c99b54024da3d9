// Backend stand-in for tests and local runs (not the real backend): the routes of users — registration, login, profile, passwords.
package backend;

import com.google.gson.JsonObject;

public final class UserRoutes {

    UserRoutes(BackendServer s, Store st) {
        // A new SMS code for the mobile, kept in the store and printed (the SMS gateway's stand-in).
        s.route("user/getMobileVerificationCode.dox", req -> {
            st.newSmsCode(validMobile(req.str("mobile")));
            return new JsonObject();
        });

        // Sign-up with mobile + SMS code and an optional invitation code (the referrer's mobile). With an
        // openid it binds the mobile to the account weixinRegister made for that WeChat user.
        s.route("user/register.dox", req -> {
            String mobile = validMobile(req.str("mobile"));
            checkSmsCode(st, mobile, req.str("mobileCode"));
            if (st.userByMobile(mobile) != null) {
                throw new Refusal(500, "该手机号已注册");
            }
            String referrer = req.str("invitationCode") == null ? "" : req.str("invitationCode").trim();
            if (!referrer.isEmpty() && st.userByMobile(referrer) == null) {
                throw new Refusal(500, "邀请码不存在");
            }
            String openid = req.str("openid") == null || req.str("openid").isEmpty() ? null : req.str("openid");
            User u = openid == null ? null : userByOpenid(st, openid);
            if (u == null) {
                u = st.newUser();
                u.openid = openid;
            } else if (u.mobile != null) {
                throw new Refusal(500, "该微信已绑定手机号");
            }
            u.mobile = mobile;
            u.invitationCode = referrer.isEmpty() ? null : referrer;
            st.smsCodes.remove(mobile);
            return registered(u);
        });

        // Registration step 2 of user idUserInfo: type "1" sets the name and password, type "2" skips it.
        s.route("user/registerUserNameAndPassword.dox", req -> {
            User u = st.users.get(String.valueOf(req.str("idUserInfo")));
            if (u == null) {
                throw new Refusal(500, "用户不存在");
            }
            if ("1".equals(req.str("type"))) {
                String password = validPassword(req.str("password"));
                String name = req.str("fullName");
                if (name != null && !name.isEmpty()) {
                    u.name = name;
                }
                u.password = password;
            }
            return registered(u);
        });

        // WeChat sign-up: an account for the openid, still without a mobile (register binds one).
        s.route("user/weixinRegister.dox", req -> {
            String openid = req.str("openid");
            if (openid == null || openid.isEmpty()) {
                throw new Refusal(500, "微信授权失败");
            }
            User u = userByOpenid(st, openid);
            if (u != null && u.mobile != null) {
                throw new Refusal(500, "该微信已注册，请直接登录");
            }
            if (u == null) {
                u = st.newUser();
                u.openid = openid;
            }
            u.name = req.str("nickname");
            u.picLink = req.str("headimgurl");
            u.gender = req.str("sex");
            return registered(u);
        });

        // Log-in: type "1" mobile + password, "2" mobile + SMS code, "3" the openid of a WeChat account
        // with a bound mobile.
        s.route("user/login.dox", req -> {
            String type = String.valueOf(req.str("type"));
            User u;
            if (type.equals("3")) {
                String openid = req.str("openId");
                u = openid == null || openid.isEmpty() ? null : userByOpenid(st, openid);
                if (u == null) {
                    throw new Refusal(500, "该微信未注册");
                }
                if (u.mobile == null) {
                    throw new Refusal(500, "请先绑定手机号");
                }
            } else if (type.equals("1") || type.equals("2")) {
                String mobile = validMobile(req.str("mobile"));
                u = st.userByMobile(mobile);
                if (u == null) {
                    throw new Refusal(500, "该手机号未注册");
                }
                if (type.equals("2")) {
                    checkSmsCode(st, mobile, req.str("mobileCode"));
                    st.smsCodes.remove(mobile);
                } else if (u.password == null) {
                    throw new Refusal(500, "尚未设置登录密码，请使用验证码登录");
                } else if (!u.password.equals(req.str("password"))) {
                    throw new Refusal(500, "密码错误");
                }
            } else {
                throw new Refusal(500, "登录方式不正确");
            }
            JsonObject data = new JsonObject();
            data.addProperty("idUserInfo", u.id);
            data.addProperty("idUserLevel", u.level);
            data.addProperty("resumeId", u.resumeId);
            return data;
        });

        // Forgotten password: mobile + SMS code, then the new password.
        s.route("user/forgetpassword.dox", req -> {
            String mobile = validMobile(req.str("mobile"));
            User u = st.userByMobile(mobile);
            if (u == null) {
                throw new Refusal(500, "该手机号未注册");
            }
            checkSmsCode(st, mobile, req.str("verificationCode"));
            u.password = validPassword(req.str("password"));
            st.smsCodes.remove(mobile);
            return new JsonObject();
        });

        // Change of the caller's login password: the old one must match, the new one twice.
        s.route("user/resetUserPasswd.dox", req -> {
            User u = st.requireUser(req);
            if (u.password == null || !u.password.equals(req.str("oldPassword"))) {
                throw new Refusal(500, "原密码错误");
            }
            String password = validPassword(req.str("password"));
            if (!password.equals(req.str("confirmpassword"))) {
                throw new Refusal(500, "两次输入的密码不一致");
            }
            u.password = password;
            return new JsonObject();
        });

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

    /** The reply of the registration routes; the app reads userId and openid by getter, the rest as fields. */
    private static JsonObject registered(User u) {
        JsonObject data = new JsonObject();
        data.addProperty("userId", u.id);
        data.addProperty("idUserInfo", u.id);
        data.addProperty("idUserLevel", u.level);
        data.addProperty("resumeId", u.resumeId);
        data.addProperty("openid", u.openid);
        return data;
    }

    private static String validMobile(String mobile) {
        if (mobile == null || mobile.trim().isEmpty()) {
            throw new Refusal(500, "请输入手机号");
        }
        if (!mobile.trim().matches("1\\d{10}")) {
            throw new Refusal(500, "手机号格式不正确");
        }
        return mobile.trim();
    }

    /** 6-16 letters or digits, as the app's Validator.isPassword. */
    private static String validPassword(String password) {
        if (password == null || password.isEmpty()) {
            throw new Refusal(500, "请输入密码");
        }
        if (!password.matches("[A-Za-z0-9]{6,16}")) {
            throw new Refusal(500, "密码为6-16位字母或数字");
        }
        return password;
    }

    /** The code must be the last one sent to this mobile; the caller drops it once used. */
    private static void checkSmsCode(Store st, String mobile, String code) {
        String sent = st.smsCodes.get(mobile);
        if (code == null || code.isEmpty()) {
            throw new Refusal(500, "请输入验证码");
        }
        if (sent == null || !sent.equals(code.trim())) {
            throw new Refusal(500, "验证码错误");
        }
    }

    static User userByOpenid(Store st, String openid) {
        for (User u : st.users.values()) {
            if (openid.equals(u.openid)) {
                return u;
            }
        }
        return null;
    }

    static String levelName(Store st, String level) {
        JsonObject l = st.seedRow("userLevels", "idUserLevel", level);
        return l == null ? "" : l.get("levelName").getAsString();
    }
}
