/*
 * Callback with one method, loadCode, which receives a code string.
 */
package net.velvarex.hr;

public interface LoginBack {
    void loadCode(String code);
}
