/*
 * Structure-view filter that hides nodes wrapping an @import element and keeps every other node.
 */
package com.intellij.psi.css.impl.structure;

import com.intellij.ide.util.treeView.smartTree.Filter;
import com.intellij.ide.util.treeView.smartTree.TreeElement;
import com.intellij.psi.css.CssImport;

/**
 * Hides @import nodes.
 */
public class CssImportsFilter implements Filter {
  @Override
  public boolean isVisible(TreeElement treeNode) {
    // Nodes that are not CssStructureViewElement give null here and so stay visible.
    final Object element = treeNode instanceof CssStructureViewElement ? ((CssStructureViewElement)treeNode).getValue() : null;
    return !(element instanceof CssImport);
  }

  @Override
  public String getName() {
    return "CSS_Imports_FILTER";
  }
}
