/*
 * Body for submitSuggestion, carrying a title and content, both as strings.
 */
package net.velvarex.hr.api.user;

import net.velvarex.hr.api.BaseReq;

public class SubmitSuggestionReq extends BaseReq {
    /**
     * title : 00
     * content : 00
     */

    public String title;
    public String content;
}
