/*
 * Response to postBook; Data returns resumeId and a projectExperienceId field.
 */
package net.velvarex.hr.api.resume;

import net.velvarex.hr.api.BaseResp;

/**
 * @program: HR
 * description: resp
 */

public class BookResp extends BaseResp<BookResp.Data> {
    public class Data {
        public String resumeId;
        public String projectExperienceId;


    }
}
