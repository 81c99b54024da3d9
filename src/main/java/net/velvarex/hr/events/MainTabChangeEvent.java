/*
 * Holds one int index, which stays zero until a caller assigns it.
 */
package net.velvarex.hr.events;

public class MainTabChangeEvent {
    public int index;
}
