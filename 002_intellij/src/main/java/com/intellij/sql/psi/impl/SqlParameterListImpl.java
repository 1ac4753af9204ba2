/*
 * A list element whose parameters are its direct SqlParameterDefinition children, in source order.
 */
package com.intellij.sql.psi.impl;

import com.intellij.lang.ASTNode;
import com.intellij.psi.util.PsiTreeUtil;
import com.intellij.sql.psi.SqlParameterDefinition;
import com.intellij.sql.psi.SqlParameterList;

import java.util.List;

public class SqlParameterListImpl extends SqlCompositeElementImpl implements SqlParameterList {
  public SqlParameterListImpl(final ASTNode node) {
    super(node);
  }

  public List<SqlParameterDefinition> getParameters() {
    // Only direct children are collected; deeper definitions are not included.
    return PsiTreeUtil.getChildrenOfTypeAsList(this, SqlParameterDefinition.class);
  }
}
