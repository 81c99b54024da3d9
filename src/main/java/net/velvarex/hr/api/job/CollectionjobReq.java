/*
 * Body for JobApi.collectionjob, pairing a job id with a user id.
 */
package net.velvarex.hr.api.job;

import net.velvarex.hr.api.BaseReq;

public class CollectionjobReq extends BaseReq {

    public String jobId;
    public String userId;

}
