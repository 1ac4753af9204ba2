// Stand-in for the host platform: ComparableObjectCheck, equals/hashCode over a ComparableObject's equality objects.
package com.intellij.util.ui.update;

import java.util.Arrays;

public final class ComparableObjectCheck {
  private ComparableObjectCheck() { }

  public static boolean equals(ComparableObject me, Object him) {
    if (me == him) return true;
    if (!(him instanceof ComparableObject) || me.getClass() != him.getClass()) return false;
    return Arrays.equals(me.getEqualityObjects(), ((ComparableObject)him).getEqualityObjects());
  }

  /** The hash of the equality objects, or the fallback when there are none. */
  public static int hashCode(ComparableObject me, int fallback) {
    Object[] objects = me.getEqualityObjects();
    return objects.length == 0 ? fallback : Arrays.hashCode(objects);
  }
}
