// Stand-in for the host platform: compares strings so numbers inside compare by value.
package com.intellij.openapi.util.text;

import java.util.Comparator;

public final class NaturalComparator implements Comparator<String> {
  public static final Comparator<String> INSTANCE = new NaturalComparator();

  @Override
  public int compare(String o1, String o2) {
    return StringUtil.naturalCompare(o1, o2);
  }
}
