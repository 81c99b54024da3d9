/*
 * Forms a tree of key/value filter options, each unchecked at first, with an empty, non-null child
 * list.
 */
package net.velvarex.hr.models;

import java.util.ArrayList;
import java.util.List;

public class JobScreenItem {

  public String key;
  public String value;
  public List<JobScreenItem> children = new ArrayList<>();

  public boolean checked = false;

  public JobScreenItem() {
  }

  public JobScreenItem(String key, String value) {
    this.key = key;
    this.value = value;
  }
}
