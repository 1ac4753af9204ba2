/*
 * Sorts descriptors by the numeric value of their CSS version. Ties compare as equal.
 */
package com.intellij.psi.css.descriptor;

import java.util.Comparator;

/**
 * Orders descriptors by CSS version, the newest first.
 */
public class CssVersionDescriptorComparator implements Comparator<CssElementDescriptor> {
  public static final CssVersionDescriptorComparator INSTANCE = new CssVersionDescriptorComparator();

  @Override
  public int compare(CssElementDescriptor o1, CssElementDescriptor o2) {
    // The operands are swapped to get descending order, so CSS_3_0 (30) comes before CSS_2_1 (21)
    // and UNKNOWN (0) comes last.
    return Integer.compare(o2.getCssVersion().value(), o1.getCssVersion().value());
  }
}
