/*
 * Holds a named left-column entry and whether it is checked.
 */
package net.velvarex.hr.models;

public class MultiSelectLeftItem {

  public boolean checked = false;
  public String name;
}
