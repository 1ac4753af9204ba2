// Stand-in for the host platform: Searchable (com.intellij.ui.tree).
package com.intellij.ui.tree;

public interface Searchable {
}
