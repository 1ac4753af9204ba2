// Stand-in for the host platform: TreeStructureUtil, where structure view action states are stored.
package com.intellij.ide.util.treeView.smartTree;

public final class TreeStructureUtil {
  private TreeStructureUtil() { }

  /** The properties key under which the state of the action with the given property name is kept. */
  public static String getPropertyName(String propertyName) {
    return "StructureViewAction." + propertyName;
  }
}
