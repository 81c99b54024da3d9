/*
 * Holds the same key and value string pair, both public and initially null.
 */
package net.velvarex.hr.events;

public class MultiSelectEvents {
    public String key;
    public String value;
}
