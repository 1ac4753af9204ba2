/*
 * Holds a selector's three specificity counts and orders them so the id count decides first, then
 * the attribute count, then the element count.
 */
package com.intellij.psi.css;

import org.jetbrains.annotations.NotNull;

/**
 * Selector specificity (a, b, c): ids; classes, attributes and pseudo-classes; element names. Compared
 * lexicographically.
 */
public final class Specificity implements Comparable<Specificity> {
  private final int myIdCount;
  private final int myAttributeCount;
  private final int myElementCount;

  public Specificity(int idCount, int attributeCount, int elementCount) {
    myIdCount = idCount;
    myAttributeCount = attributeCount;
    myElementCount = elementCount;
  }

  public int getIdCount() {
    return myIdCount;
  }

  public int getAttributeCount() {
    return myAttributeCount;
  }

  public int getElementCount() {
    return myElementCount;
  }

  @Override
  public int compareTo(@NotNull Specificity o) {
    // Later counts matter only on a tie: (1,0,0) beats (0,5,9) because the id counts already
    // differ.
    if (myIdCount != o.myIdCount) return Integer.compare(myIdCount, o.myIdCount);
    if (myAttributeCount != o.myAttributeCount) return Integer.compare(myAttributeCount, o.myAttributeCount);
    return Integer.compare(myElementCount, o.myElementCount);
  }

  @Override
  public boolean equals(Object o) {
    // Equal exactly when all three counts match, in line with compareTo returning 0.
    return o instanceof Specificity && compareTo((Specificity)o) == 0;
  }

  @Override
  public int hashCode() {
    // Mixes the counts in compareTo order with factor 31, so equal objects hash alike: (1,2,3)
    // gives (31+2)*31+3 = 1026.
    return (myIdCount * 31 + myAttributeCount) * 31 + myElementCount;
  }

  @Override
  public String toString() {
    return myIdCount + "," + myAttributeCount + "," + myElementCount;
  }
}
