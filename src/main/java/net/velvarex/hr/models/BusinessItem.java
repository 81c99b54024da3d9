/*
 * Holds a row's text and image string, typed CONTENT1 by default for a multi-type adapter.
 */
package net.velvarex.hr.models;

import com.chad.library.adapter.base.entity.MultiItemEntity;

public class BusinessItem implements MultiItemEntity {

  public static final int CONTENT1 = 1;
  public static final int CONTENT2 = 2;

  public int type = CONTENT1;
  public String text;
  public String img;

  @Override
  public int getItemType() {
    return type;
  }
}
