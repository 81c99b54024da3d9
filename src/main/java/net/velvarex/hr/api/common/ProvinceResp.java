/*
 * Response wrapper for provinces; each Province nests child Province entries, so a single list can
 * hold a whole region tree.
 */
package net.velvarex.hr.api.common;

import java.util.List;

import net.velvarex.hr.api.BaseResp;

public class ProvinceResp extends BaseResp<ProvinceResp.Data> {
    public class Data {
        public List<Province> proviences;
    }

    public static class Province {
        public String geoId;
        public String name;
        public List<Province> children;
    }

}
