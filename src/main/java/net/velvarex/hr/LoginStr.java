/*
 * Plain holder of three public strings, str, code and userId, all set by its constructor.
 */
package net.velvarex.hr;

public class LoginStr {

    public LoginStr(String str, String code, String userId) {
        this.str = str;
        this.code = code;
        this.userId = userId;
    }

    public String str;
    public String code;
    public String userId;
}
