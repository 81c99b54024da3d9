/*
 * Holds a userId; the no-argument constructor leaves it null.
 */
package net.velvarex.hr.events;

public class LoginSuccessEvent {
    public String userId;

    public LoginSuccessEvent() {
    }

    public LoginSuccessEvent(String userId) {
        this.userId = userId;
    }
}
