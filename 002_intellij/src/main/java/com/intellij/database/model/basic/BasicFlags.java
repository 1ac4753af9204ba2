/*
 * Single-bit short masks for name properties, combinable with bitwise OR.
 */
package com.intellij.database.model.basic;

public abstract class BasicFlags {
  public static final short NAME_IS_SURROGATE = (short)1;
  public static final short NAME_IS_SCRIPTED  = (short)(1 << 1);
  public static final short NAME_IS_QUOTED    = (short)(1 << 2);
}
