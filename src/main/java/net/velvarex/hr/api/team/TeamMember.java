/*
 * One team member row: mobile, name, join-date text, user level and a secondTeamMembers string,
 * all held as strings.
 */
package net.velvarex.hr.api.team;

public class TeamMember {

    /**
     * mobile :
     * name :
     * joinDate : 2018年01月01日
     * userLevel : 4
     */

    public String secondTeamMembers;
    public String mobile;
    public String name;
    public String joinDate;
    public String userLevel;
}
