/*
 * Response wrapper for cities; each Region holds a name, a geoId and its nested child regions.
 */
package net.velvarex.hr.api.common;

import java.util.List;

import net.velvarex.hr.api.BaseResp;

public class RegionResp extends BaseResp<RegionResp.Data> {
    public class Data {
        public List<Region> cities;
    }

    public class Region {
        public String name;
        public String geoId;
        public List<Region> children;
    }

}
