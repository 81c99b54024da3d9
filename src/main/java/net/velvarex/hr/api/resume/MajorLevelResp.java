/*
 * Response for both major lookups; each MajorItem nests MajorItem children, so categories form a
 * tree of any depth.
 */
package net.velvarex.hr.api.resume;

import java.util.List;

import net.velvarex.hr.api.BaseResp;

/**
 * @program: HR
 * description: 一级专业
 */

public class MajorLevelResp extends BaseResp<MajorLevelResp.Data>  {


    public class Data {
        public List<MajorItem> categories;

    }
    public class MajorItem {
        public String name;
        public String categoryId;
        public List<MajorItem> children;
    }

}
