/*
 * Models one assignment in a SET list. The target is the first composite element found under the
 * node, the value is the next composite sibling to its right, and the equals sign is looked up
 * among the node's children.
 */
package com.intellij.sql.psi.impl;

import com.intellij.lang.ASTNode;
import com.intellij.psi.PsiElement;
import com.intellij.psi.impl.source.tree.TreeUtil;
import com.intellij.psi.util.PsiTreeUtil;
import com.intellij.sql.psi.SqlCompositeElement;
import com.intellij.sql.psi.SqlElement;
import com.intellij.sql.psi.SqlSetAssignment;
import com.intellij.sql.psi.SqlTokens;
import com.intellij.util.ObjectUtils;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class SqlSetAssignmentImpl extends SqlClauseImpl implements SqlSetAssignment {
  public SqlSetAssignmentImpl(@NotNull ASTNode node) {
    super(node);
  }

  @NotNull
  @Override
  public SqlElement getLValue() {
    // Searches descendants, not only direct children, and fails by assertion if no composite
    // element exists, so callers may rely on a non-null target.
    return ObjectUtils.assertNotNull(PsiTreeUtil.findChildOfType(this, SqlCompositeElement.class));
  }

  @Nullable
  @Override
  public SqlElement getRValue() {
    // The value is located relative to the target, so any change to how the target is found also
    // changes which element counts as the value.
    return SqlImplUtil.getSiblingToTheRightOfType(getLValue(), false, SqlCompositeElement.class);
  }

  @Nullable
  public PsiElement getOpSignElement() {
    // The search begins at the first child node itself and moves right, returning null when no
    // equals token exists.
    ASTNode op = TreeUtil.findSibling(getNode().getFirstChildNode(), SqlTokens.SQL_OP_EQ);
    return op == null ? null : op.getPsi();
  }
}
