/*
 * Structure-view filter that hides nodes standing for custom property declarations; every other
 * node stays visible.
 */
package com.intellij.psi.css.impl.structure;

import com.intellij.ide.util.treeView.smartTree.Filter;
import com.intellij.ide.util.treeView.smartTree.TreeElement;
import com.intellij.psi.css.CssDeclaration;

/**
 * Hides custom property (--name) declarations.
 */
public class CssCustomPropertiesFilter implements Filter {
  @Override
  public boolean isVisible(TreeElement treeNode) {
    // A node of another tree-element type maps to null, which fails the instanceof test below, so
    // that node is shown.
    final Object element = treeNode instanceof CssStructureViewElement ? ((CssStructureViewElement)treeNode).getValue() : null;
    return !(element instanceof CssDeclaration && ((CssDeclaration)element).isCustomProperty());
  }

  @Override
  public String getName() {
    return "CSS_CustomProperties_FILTER";
  }
}
