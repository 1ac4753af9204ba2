/*
 * Represents a list of reference expressions, returning its direct reference children in tree
 * order. When asked which object kind its references should target, it defers to a composite
 * parent, so wrapping references in a list does not change what they resolve to.
 */
package com.intellij.sql.psi.impl;

import com.intellij.database.model.ObjectKind;
import com.intellij.lang.ASTNode;
import com.intellij.psi.util.PsiTreeUtil;
import com.intellij.sql.psi.SqlElement;
import com.intellij.sql.psi.SqlReferenceExpression;
import com.intellij.sql.psi.SqlReferenceList;
import com.intellij.sql.psi.SqlVisitor;

import java.util.List;

import org.jetbrains.annotations.NotNull;

public class SqlReferenceListImpl extends SqlCompositeElementImpl implements SqlReferenceList {
  public SqlReferenceListImpl(final @NotNull ASTNode node) {
    super(node);
  }

  @Override
  public void accept(SqlVisitor visitor) {
    visitor.visitSqlReferenceList(this);
  }

  @Override
  public List<SqlReferenceExpression> getReferenceList() {
    // Only direct children are returned; references nested deeper inside other children are
    // skipped.
    return PsiTreeUtil.getChildrenOfTypeAsList(this, SqlReferenceExpression.class);
  }

  @Override
  public ObjectKind getExpectedReferenceTargetType(SqlElement referenceElement) {
    // If the parent is not a composite element, the default answer from the base class is used
    // instead.
    if (getParent() instanceof SqlCompositeElementImpl) {
      return ((SqlCompositeElementImpl)getParent()).getExpectedReferenceTargetType(referenceElement);
    }
    else {
      return super.getExpectedReferenceTargetType(referenceElement);
    }
  }
}
