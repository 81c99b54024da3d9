package net.velvarex.hr.events;

/**
 * Holds userId exactly as passed to the constructor, null included.
 */
public class LoginShowEvents {

    public String userId;

    public LoginShowEvents(String userId) {

        this.userId = userId;
    }
}
