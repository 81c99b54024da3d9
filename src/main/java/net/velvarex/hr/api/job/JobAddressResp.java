/*
 * Response to getJobAddress, shaped as a three-level place tree: Data.proviences holds Proviences,
 * each with ChildBean children, whose children are ChildBeans, and every level carries a name and
 * a geoId.
 */
package net.velvarex.hr.api.job;

import java.util.List;

import net.velvarex.hr.api.BaseResp;

public class JobAddressResp   extends BaseResp<JobAddressResp.Data> {


    public class Data {
        public List<Proviences> proviences;

    }

    // 省
    public class Proviences {

        public String name;
        public String geoId;
        public List<ChildBean> children;


    }

    // 市
    public class ChildBean {

        public String name;
        public String geoId;
        public List<ChildBeans> children;

    }

    // 区/县
    public class ChildBeans {

        public String name;
        public String geoId;
        public List<ChildBean> children;
    }

}
