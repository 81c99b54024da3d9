/*
 * Body for createBaseInfo; it has no resumeId field, and ResumeCreateBaseInfoResp.Data returns
 * one.
 */
package net.velvarex.hr.api.resume;

import net.velvarex.hr.api.BaseReq;

/**
 * @program: HR
 * description: 创建简历
 */

public class ResumeCreateBaseInfoReq extends BaseReq {

    public String name;
    public String gender;
    public String addr;
    public String birthDate;
    public String participationDate;
}
