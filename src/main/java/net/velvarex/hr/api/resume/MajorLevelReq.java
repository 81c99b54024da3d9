/*
 * Body for getMajorLevel1 and getMajorLevel2: an int level and a categoryId.
 */
package net.velvarex.hr.api.resume;

import net.velvarex.hr.api.BaseReq;

/**
 * @program: HR
 * description: 一级专业
 */

public class MajorLevelReq extends BaseReq {

    public int detailLeveal;
    public String categoryId;
}
