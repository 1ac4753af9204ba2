/*
 * Holds the database view's display and behaviour flags in public fields, each starting at its
 * default value.
 */
package com.intellij.database.view;

public class DatabaseViewOptions {
  public boolean SHOW_INTERMEDIATE = true;
  public boolean GROUP_SCHEMA = true;
  public boolean GROUP_CONTENTS = false;
  public boolean SORT_POSITIONED = false;
  public boolean SHOW_TABLE_DETAILS = true;
  public boolean SHOW_EMPTY_GROUPS = false;
  public boolean AUTO_SCROLL_FROM_SOURCE = false;
}
