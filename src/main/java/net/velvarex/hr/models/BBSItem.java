/*
 * Gives a list row a view type, image or text, for a multi-type adapter.
 */
package net.velvarex.hr.models;

import com.chad.library.adapter.base.entity.MultiItemEntity;

public class BBSItem implements MultiItemEntity {

  public static final int TYPE_IMG = 1;
  public static final int TYPE_TEXT = 2;

  /**
   * Rows are text unless type is set to TYPE_IMG.
   */
  public int type = TYPE_TEXT;

  @Override
  public int getItemType() {
    return type;
  }
}
