package net.velvarex.hr.api.user;

import net.velvarex.hr.api.BaseResp;

/**
 * Reply of register, registertwo and registerwx. Callers read some fields directly and some
 * through getters.
 */
public class RegisterResp extends BaseResp<RegisterResp.Data> {

    public class Data {
        public String userId;
        public String openid;
        public String idUserInfo;
        public String idUserLevel;
        public String resumeId;

        public String getUserId() {
            return userId;
        }

        public String getOpenid() {
            return openid;
        }
    }
}
