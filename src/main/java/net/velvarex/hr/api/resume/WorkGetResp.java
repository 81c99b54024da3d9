/*
 * Response listing industries and job occupations as two separate trees for a picker. Each node
 * holds a display name, an id and a checked flag. Each node has one typed level of children, whose
 * own children lists are left as untyped wildcard lists.
 */
package net.velvarex.hr.api.resume;

import java.util.List;

import net.velvarex.hr.api.BaseResp;

public class WorkGetResp extends BaseResp<WorkGetResp.Data> {

    public class Data {
        public List<IndustriesBean> industries;
        public List<JobsBean> jobs;
    }

    /**
     * Declared static, so it can be created without an enclosing WorkGetResp.Data instance;
     * JobsBean, by contrast, is an inner class.
     */
    public static class IndustriesBean {
        /**
         * checked : false
         * name : 计算机
         * children : [{"name":"互联网/电子商务","industryId":"01"}]
         * industryId : 01
         */

        public boolean checked;
        public String name;
        public List<ChildrenBean> children;
        public String industryId;

        public static class ChildrenBean {
            /**
             * name : 互联网/电子商务
             * children : []
             * industryId : 01
             */

            public String name;
            public String industryId;
            /**
             * Deeper levels are held only as untyped elements; the sample shows this list empty.
             */
            public List<?> children;
        }
    }

    public class JobsBean {
        /**
         * checked : false
         * name : 农、林、牧、渔业
         * children : [{"name":"农、林、牧、渔业","children":[],"jobId":"100"}]
         * jobId : 100
         */

        public boolean checked;
        public String name;
        public List<ChildrenBean> children;
        public String jobId;

        public class ChildrenBean {
            /**
             * name : 农、林、牧、渔业
             * children : []
             * jobId : 100
             */

            public String name;
            public List<?> children;
            public String jobId;
        }
    }
}
