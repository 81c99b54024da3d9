package net.velvarex.hr.api.message;

/**
 * @program: HR
 * description: quest ListReq
 */

public class QuestListReq {

    /**
     * Selects one common problem; this class extends no base request type.
     */
    public String idCommonProblem;
}
