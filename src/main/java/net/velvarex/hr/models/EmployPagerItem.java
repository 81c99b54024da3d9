/*
 * Pairs a page title with the Fragment shown for it.
 */
package net.velvarex.hr.models;

import android.support.v4.app.Fragment;

public class EmployPagerItem {

  public String mTitle;
  public Fragment mFragment;
}
