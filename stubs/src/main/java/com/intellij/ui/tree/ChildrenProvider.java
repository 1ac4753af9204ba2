// Stand-in for the host platform: ChildrenProvider (com.intellij.ui.tree).
package com.intellij.ui.tree;

public interface ChildrenProvider<T> {
}
