/*
 * Response for submitSuggestion; its Data type declares no fields.
 */
package net.velvarex.hr.api.user;

import net.velvarex.hr.api.BaseResp;

public class SubmitSuggestionResp extends BaseResp<SubmitSuggestionResp.Data> {

    public class Data {
    }
}
