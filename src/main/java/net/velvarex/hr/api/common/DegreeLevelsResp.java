/*
 * Response wrapper whose data holds a list of degree levels, each a display name with its id.
 */
package net.velvarex.hr.api.common;

import java.util.List;

import net.velvarex.hr.api.BaseResp;

public class DegreeLevelsResp extends BaseResp<DegreeLevelsResp.Data> {
    public class Data{
        public List<DegreeLevelsItem> degreeLevels;
    }


    public class DegreeLevelsItem{
        public String name;
        public String degreeId;
    }
}
