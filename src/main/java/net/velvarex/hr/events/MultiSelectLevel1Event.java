/*
 * Wraps one list of MultiSelectLevel nodes, which is null until set.
 */
package net.velvarex.hr.events;

import java.util.List;

public class MultiSelectLevel1Event {
    public List<MultiSelectLevel> list;
}
