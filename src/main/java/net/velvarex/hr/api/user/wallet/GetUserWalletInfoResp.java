/*
 * Response for getUserWalletInfo. Its Data gives fundAmount, withdrawAmount and monthAmount as
 * strings, so they must be parsed before any arithmetic.
 */
package net.velvarex.hr.api.user.wallet;

import net.velvarex.hr.api.BaseResp;

public class GetUserWalletInfoResp extends BaseResp<GetUserWalletInfoResp.Data> {

    /**
     * fundAmount : 0000
     * withdrawAmount : 0000
     * monthAmount : 0000
     */

    public class Data {
        public String fundAmount;
        public String withdrawAmount;
        public String monthAmount;
    }
}
