/*
 * Update check response: a compulsory-update flag held as a string, the download URL and the
 * version number.
 */
package net.velvarex.hr.api.home;

import net.velvarex.hr.api.BaseResp;

public class UpdateAppResp extends BaseResp<UpdateAppResp.Data> {

    public class Data {
        public String compulsoryRenewal;
        public String downloadUrl;
        public String versionNumber;
    }

}
