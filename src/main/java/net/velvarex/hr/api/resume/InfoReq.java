/*
 * Body for postInfo, editing a resume's base info; all fields are strings, including flags such as
 * isMarried. PullResp.Data returns every one of these fields plus addrName and censusName.
 */
package net.velvarex.hr.api.resume;

import net.velvarex.hr.api.BaseReq;

/**
 * @program: HR
 * description: 基本信息
 * url ：resume/editresumebaseinfo.dox
 */

public class InfoReq extends BaseReq {

    public String resumeId;
    public String name;
    public String gender;
    public String birthDate;
    public String participationDate;
    public String addr;
    public String census;

    public String isMarried;
    public String isOverSeas;
    public String hasInternExperience;
    public String personalValuation;
    public String mobile;
    public String qqNo;
    public String wechatNo;
    public String email;
}
