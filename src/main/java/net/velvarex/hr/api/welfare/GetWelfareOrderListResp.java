/*
 * Response envelope whose Data holds the list of Welfare orders.
 */
package net.velvarex.hr.api.welfare;

import java.util.List;

import net.velvarex.hr.api.BaseResp;

public class GetWelfareOrderListResp extends BaseResp<GetWelfareOrderListResp.Data>{

    public class Data{
        public List<Welfare> welfareList;
    }

}
