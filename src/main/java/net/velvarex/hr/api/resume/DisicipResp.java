/*
 * Shared response for the lookup GETs in ResumeApi: degree levels, company sizes and types,
 * job-seeking statuses and salaries. Data keeps one list per kind, so each caller reads the list
 * that matches the call it made.
 */
package net.velvarex.hr.api.resume;

import java.util.List;

import net.velvarex.hr.api.BaseResp;

/**
 * @program: HR
 * description: 学历、公司规模、公司类型、求职状态、月薪等选项
 */

public class DisicipResp extends BaseResp<DisicipResp.Data> {

    public class Data {
        public List<DisicipList> degreeLevels;
        public List<SizesBean> sizes;
        public List<TypesBean> types;
        public List<SatusesBean> satuses;
        public List<SalariesBean> salaries;

    }

    public class DisicipList {

        public String code;
        public String degreeId;
        public String name;

    }

    public static class SizesBean {

        public String name;
        public String sizeId;


    }

    public static class TypesBean {
        public String typeId;
        public String name;
    }

    /**
     * Status entries add a statusDesc beside name and statusId.
     */
    public static class SatusesBean {
        public String name;
        public String statusDesc;
        public String statusId;
    }

    public static class SalariesBean {
        public String salaryId;
        public String name;
        public String type;
    }

}
