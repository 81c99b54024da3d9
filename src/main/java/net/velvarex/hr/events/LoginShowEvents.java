package net.velvarex.hr.events;

/**
 * Holds showCode exactly as passed to the constructor, null included.
 */
public class LoginShowEvents {

    public String showCode;

    public LoginShowEvents(String showCode) {

        this.showCode = showCode;
    }
}
