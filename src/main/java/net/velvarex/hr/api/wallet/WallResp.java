/*
 * Wallet summary payload: the fund, withdrawal and monthly amounts, each kept as a string.
 */
package net.velvarex.hr.api.wallet;

import net.velvarex.hr.api.BaseResp;

public class WallResp extends BaseResp<WallResp.Data> {
    public class Data {
        public String fundAmount;
        public String withdrawAmount;
        public String monthAmount;
    }
}
