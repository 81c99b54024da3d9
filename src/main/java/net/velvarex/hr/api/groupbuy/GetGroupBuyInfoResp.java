package net.velvarex.hr.api.groupbuy;

import net.velvarex.hr.api.BaseResp;

public class GetGroupBuyInfoResp extends BaseResp<GetGroupBuyInfoResp.Data> {

    /**
     * Only the four counts are mapped, and bonusTotal, returnFlag and returnMsg from the sample
     * are not. The sample sends the counts as numbers, but they are held as strings.
     */
    public class Data {
        // totalActivateCount 已激活人总数 是 totalCardCount 拼团卡总数 是 totalSellCount 售出拼团卡总数 是 totalSplitCount
        // 已分成拼团卡总数 是
        // 返回
        // {"code":0,"msg":"执行成功",
        // "data":{"bonusTotal":0,"totalActivateCount":0,"totalCardCount":0,"totalSellCount":0,"totalSplitCount":0,
        // "returnFlag":true,"returnMsg":""
        // }}
        public String totalActivateCount;
        public String totalCardCount;
        public String totalSellCount;
        public String totalSplitCount;
    }
}
