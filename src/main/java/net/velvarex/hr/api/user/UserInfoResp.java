/*
 * Response for getUserInfo. Its Data holds profile, level, vip and invitation details, all as
 * strings.
 */
package net.velvarex.hr.api.user;

import net.velvarex.hr.api.BaseResp;

public class UserInfoResp extends BaseResp<UserInfoResp.Data> {

    public class Data {
        public String levelName;
        public String picLink;
        /**
         * vipDays arrives as text, so it must be parsed before any day arithmetic.
         */
        public String vipDays;
        public String age;

        public String name;

        public String referee;
        public String userBarCode;
        public String invitationCode;
        public String idUserInfo;

        public String email;
        public String gender;
        public String idUserLevel;
        public String mobile;


    }
}
