/*
 * Returned by createBaseInfo, createPro, postInfo and postEditName; Data carries resumeId and
 * moduleId.
 */
package net.velvarex.hr.api.resume;

import net.velvarex.hr.api.BaseResp;

/**
 * @program: HR
 * description: 创建简历 返回信息
 * url：resume/createresumebaseInfo.dox
 */

public class ResumeCreateBaseInfoResp extends BaseResp<ResumeCreateBaseInfoResp.Data> {


    public class Data {
        public String resumeId;
        public String moduleId;
    }
}
