/*
 * Gives BaseResp a nested Data type holding a problem id and title.
 */
package net.velvarex.hr.models;

import net.velvarex.hr.api.BaseResp;

public class QuestionItem extends BaseResp<QuestionItem.Data> {

    public class Data {
        public String idCommonProblem;
        public String problemTitle;
    }
}
