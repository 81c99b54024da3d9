package net.velvarex.hr.api.resume;

import net.velvarex.hr.api.BaseReq;

/**
 * @program: HR
 * description: 修改简历名
 * url：resume/editresumename.dox
 */

public class EditNameReq extends BaseReq {

    /**
     * Renames the resume given by resumeId to resumeName.
     */
    public String resumeId;
    public String resumeName;
}
