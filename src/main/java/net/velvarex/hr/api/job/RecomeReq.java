package net.velvarex.hr.api.job;

/**
 * @program: HR
 * description: 推荐职位
 */

public class RecomeReq {

    /**
     * Plain object outside BaseReq; only the user id is sent.
     */
    public String userId;
}
