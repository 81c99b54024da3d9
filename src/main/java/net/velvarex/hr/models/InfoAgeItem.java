/*
 * Holds one age value, kept as a string, not a number.
 */
package net.velvarex.hr.models;

public class InfoAgeItem {
    public String age;
}
