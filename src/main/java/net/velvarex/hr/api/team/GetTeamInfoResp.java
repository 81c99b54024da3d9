/*
 * Reply with the member count, month amount, total income and team level as strings, plus a list
 * of TeamMember rows. Both the team and the second-team calls in TeamApi return this type.
 */
package net.velvarex.hr.api.team;

import java.util.List;

import net.velvarex.hr.api.BaseResp;

public class GetTeamInfoResp extends BaseResp<GetTeamInfoResp.Data> {

    public class Data {
        /**
         * teamMembers : 2
         * monthAmount : 2
         * totalIncome : 2
         * teamLevel : 3
         * teamMemberList : [{"mobile":"","name":"","joinDate":"2018年01月01日","userLevel":"4"}]
         */

        public String teamMembers;
        public String monthAmount;
        public String totalIncome;
        public String teamLevel;
        public List<TeamMember> teamMemberList;
    }

}
