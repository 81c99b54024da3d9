/*
 * Response wrapper for industry categories; each Industry carries a name, an id and its child
 * industries, so the list forms a tree.
 */
package net.velvarex.hr.api.common;

import java.util.List;

import net.velvarex.hr.api.BaseResp;

public class IndustrycategoryResp extends BaseResp<IndustrycategoryResp.Data> {
    public class Data {
        public List<Industry> industries;
    }

    public class Industry {
        public String name;
        public String industryId;
        public List<Industry> children;
    }

}
