/*
 * Holds one public string, which is set through the constructor.
 */
package net.velvarex.hr;

public class UpdateInfoStr {
    public UpdateInfoStr(String str) {
        this.str = str;
    }
    public String str;
}
