/*
 * Response to collectionjob; its nested Data declares no fields of its own.
 */
package net.velvarex.hr.api.job;

import net.velvarex.hr.api.BaseResp;

/**
 * @program: HR
 * description: job
 */

public class CollectionjobResp extends BaseResp<CollectionjobResp.Data> {


    public class Data {
    }
}
