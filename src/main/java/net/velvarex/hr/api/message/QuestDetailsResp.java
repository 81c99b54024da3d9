/*
 * Response to getQuestDetails; Data carries one problem's content as a string.
 */
package net.velvarex.hr.api.message;

import net.velvarex.hr.api.BaseResp;

/**
 * @program: HR
 * description: message
 */

public class QuestDetailsResp extends BaseResp<QuestDetailsResp.Data> {


    public class Data {

        public String problemContent;

    }
}
