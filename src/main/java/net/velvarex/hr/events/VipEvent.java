/*
 * Holds a single isVip flag that starts out false.
 */
package net.velvarex.hr.events;

public class VipEvent {
    public boolean isVip = false;
}
