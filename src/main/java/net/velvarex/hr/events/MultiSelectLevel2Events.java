/*
 * Holds the same pair of lists: MultiSelectLevel nodes and JobScreenItem entries, both initially
 * null.
 */
package net.velvarex.hr.events;

import java.util.List;

import net.velvarex.hr.models.JobScreenItem;

public class MultiSelectLevel2Events {
    public List<MultiSelectLevel> list;
    public List<JobScreenItem> jobItem;
}
