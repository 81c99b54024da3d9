/*
 * Carries a single showCode string supplied when the object is built.
 */
package net.velvarex.hr.events;

public class LoginShowEvent {

    public String showCode;

    public LoginShowEvent(String showCode) {

        this.showCode = showCode;
    }
}
