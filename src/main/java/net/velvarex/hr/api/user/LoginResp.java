package net.velvarex.hr.api.user;

import net.velvarex.hr.api.BaseResp;

public class LoginResp extends BaseResp<LoginResp.Data> {

    public class Data {
        /**
         * The user's id; saved and sent as the userId header from then on.
         */
        public String idUserInfo;
        /**
         * "1".."5"; above 1 the team features open.
         */
        public String idUserLevel;
        /**
         * Null when the user has no resume yet.
         */
        public String resumeId;
    }
}
