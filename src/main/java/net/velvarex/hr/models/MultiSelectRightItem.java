/*
 * Marks each right-column entry as a header row or a content row for a multi-type adapter.
 */
package net.velvarex.hr.models;

import com.chad.library.adapter.base.entity.MultiItemEntity;

public class MultiSelectRightItem implements MultiItemEntity {

  public static final int HEADER = 1;
  public static final int CONTENT = 2;

  public boolean isHeader = false;
  public boolean checked = false;
  public String key;
  public String value;

  @Override
  public int getItemType() {
    // The isHeader flag alone picks the view type; the key, value and checked fields play no part.
    return isHeader ? HEADER : CONTENT;
  }
}
