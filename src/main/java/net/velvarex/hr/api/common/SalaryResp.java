/*
 * Response wrapper for monthly salary options, each with a display name, an id and a type string.
 */
package net.velvarex.hr.api.common;

import java.util.List;

import net.velvarex.hr.api.BaseResp;

public class SalaryResp extends BaseResp<SalaryResp.Data> {
    public class Data {
        public List<Salary> salaries;
    }
    public class Salary {
        public String name;
        public String salaryId;
        public String type;
    }

}
