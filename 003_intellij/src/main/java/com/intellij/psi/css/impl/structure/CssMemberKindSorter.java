/*
 * Sorter that ranks structure-view nodes by element kind, comparing the numbers kind() gives;
 * isVisible returns false, so it is not offered as a sort action.
 */
package com.intellij.psi.css.impl.structure;

import com.intellij.ide.util.treeView.smartTree.Sorter;
import com.intellij.psi.css.CssAtRule;
import com.intellij.psi.css.CssDeclaration;
import com.intellij.psi.css.CssImport;
import com.intellij.psi.css.CssRuleset;

import java.util.Comparator;

/**
 * Orders nodes by kind: imports, custom properties, at-rules, then rulesets (the order within a kind is kept).
 */
public class CssMemberKindSorter implements Sorter {
  public static final CssMemberKindSorter INSTANCE = new CssMemberKindSorter();

  @Override
  public Comparator getComparator() {
    return Comparator.comparingInt(CssMemberKindSorter::kind);
  }

  static int kind(Object node) {
    // Wrapped nodes are ranked by their value and raw PSI elements as they are, so an @import node
    // and a bare CssImport both rank 0.
    final Object element = node instanceof CssStructureViewElement ? ((CssStructureViewElement)node).getValue() : node;
    // The CssImport test comes before CssAtRule, so an import ranks 0 even if it is also an
    // at-rule.
    if (element instanceof CssImport) return 0;
    if (element instanceof CssDeclaration) return 1;
    if (element instanceof CssAtRule) return 2;
    if (element instanceof CssRuleset) return 3;
    // Anything else, such as a stylesheet, sorts after all the known kinds.
    return 4;
  }

  @Override
  public boolean isVisible() {
    return false;
  }

  @Override
  public String getName() {
    return "CSS_MEMBER_KIND_SORTER";
  }
}
