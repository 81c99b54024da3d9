package net.velvarex.hr.api.job;

import net.velvarex.hr.api.BaseResp;

/**
 * @program: HR
 * description: job
 */

public class CollectionResp extends BaseResp<CollectionjobResp.Data> {

    /**
     * No fields, so postCollection yields no typed payload data.
     */
    public class Data {
    }
}
