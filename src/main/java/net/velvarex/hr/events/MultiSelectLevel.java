/*
 * Tree node: a key/value pair, a checked flag starting false, and a list of child nodes.
 */
package net.velvarex.hr.events;

import java.util.List;

public class MultiSelectLevel {
    public boolean checked = false;
    public String key;
    public String value;
    public List<MultiSelectLevel> children;
}
