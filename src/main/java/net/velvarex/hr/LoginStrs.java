/*
 * Single-string event; LoginActivity posts one carrying the user level after login.
 */
package net.velvarex.hr;

public class LoginStrs {

    public LoginStrs(String str) {
        this.str = str;
    }

    public String str;
}
