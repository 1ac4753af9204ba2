// Stand-in for the host platform: ComparableObject, an object whose equality is given by a list of objects.
package com.intellij.util.ui.update;

public interface ComparableObject {
  Object[] getEqualityObjects();
}
