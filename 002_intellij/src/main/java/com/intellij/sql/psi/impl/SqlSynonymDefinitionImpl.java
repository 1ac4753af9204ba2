/*
 * Implements the PSI element for a synonym definition, finding the synonym's name and the object
 * it points to either from its stub or from its parse tree. getTargetReference drives the rest:
 * the icon, the resolved database object and the target's identifier path are all derived from it.
 * When the definition itself holds no target reference, the enclosing ALTER statement or
 * definition supplies it.
 */
package com.intellij.sql.psi.impl;

import com.intellij.database.model.DasObject;
import com.intellij.database.psi.DbPresentation;
import com.intellij.database.util.DasUtil;
import com.intellij.lang.ASTNode;
import com.intellij.psi.PsiElement;
import com.intellij.psi.SyntaxTraverser;
import com.intellij.psi.util.PsiTreeUtil;
import com.intellij.sql.psi.SqlAlterStatement;
import com.intellij.sql.psi.SqlCompositeElementTypes;
import com.intellij.sql.psi.SqlDefinition;
import com.intellij.sql.psi.SqlIdentifier;
import com.intellij.sql.psi.SqlNameElement;
import com.intellij.sql.psi.SqlReferenceElementType;
import com.intellij.sql.psi.SqlReferenceExpression;
import com.intellij.sql.psi.SqlStatement;
import com.intellij.sql.psi.SqlSynonymDefinition;
import com.intellij.sql.psi.SqlVisitor;
import com.intellij.sql.psi.stubs.SqlStubbedDefinitionImpl;
import com.intellij.sql.psi.stubs.SqlSynonymStub;
import com.intellij.util.ObjectUtils;
import com.intellij.util.containers.JBIterable;

import javax.swing.Icon;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class SqlSynonymDefinitionImpl extends SqlStubbedDefinitionImpl<SqlSynonymStub<?>> implements SqlSynonymDefinition {

  public SqlSynonymDefinitionImpl(@NotNull ASTNode node) {
    super(node);
  }

  public SqlSynonymDefinitionImpl(SqlSynonymStub<?> stub) {
    super(stub, stub.getStubType());
  }

  @Override
  public void accept(SqlVisitor visitor) {
    visitor.visitSqlSynonymDefinition(this);
  }

  @Override
  protected SqlReferenceElementType getExpectedNameReferenceElementType() {
    return SqlCompositeElementTypes.SQL_SYNONYM_REFERENCE;
  }

  @Override
  public SqlNameElement getNameElement() {
    SqlSynonymStub<?> stub = getStub();
    // A stub, when present, answers directly, so the tree is not parsed for this lookup.
    if (stub != null) return stub.getNameReference();

    SqlNameElement[] elements = findChildrenByClass(SqlNameElement.class);
    // The last name child is taken as the synonym's own name, because when there are two, the
    // first one is the target.
    return elements.length > 0 ? elements[elements.length - 1] : null;
  }

  @Override
  public SqlReferenceExpression getTargetReference() {
    SqlSynonymStub<?> stub = getStub();
    if (stub != null) return stub.getTargetReference();

    SqlNameElement[] elements = findChildrenByClass(SqlNameElement.class);
    // A target is read from the children only when there are at least two name elements, so a lone
    // name is never mistaken for the target.
    if (elements.length > 1 && elements[0] instanceof SqlReferenceExpression) return (SqlReferenceExpression)elements[0];

    SqlStatement parent = PsiTreeUtil.getParentOfType(this, SqlStatement.class, true);
    // Otherwise the target comes from the enclosing statement: the object being altered, or the
    // enclosing definition's name if that is a reference.
    if (parent instanceof SqlAlterStatement) return ((SqlAlterStatement)parent).getAlterTargetReference();
    if (parent instanceof SqlDefinition) {
      SqlNameElement name = ((SqlDefinition)parent).getNameElement();
      if (name instanceof SqlReferenceExpression) return ((SqlReferenceExpression)name);
    }

    return null;
  }

  @Nullable
  @Override
  public Icon getIcon(int flags) {
    // Stub-backed elements take the icon from getIcon() and not from the superclass's flag-based
    // lookup.
    if (getStub() != null) return getIcon();
    return getIconSuper(flags);
  }

  @Override
  public Icon getIcon() {
    SqlReferenceExpression expression = getTargetReference();
    // The icon follows the kind of object the target reference points at, and the superclass icon
    // is used when there is no target or no icon for that kind.
    Icon icon = expression == null ? null : DbPresentation.getIcon(expression.getReferenceElementType().getTargetKind());
    if (icon != null) return icon;
    return super.getIcon();
  }

  @Nullable
  public DasObject resolveTarget() {
    SqlReferenceExpression target = getTargetReference();
    // Null is returned when there is no target or when it resolves to something that is not a
    // database object.
    return target == null ? null : ObjectUtils.tryCast(target.resolve(), DasObject.class);
  }

  @NotNull
  public Iterable<String> getTargetPath() {
    SqlReferenceExpression target = getTargetReference();
    if (target == null) return JBIterable.empty();
    JBIterable<PsiElement> tree =
      SyntaxTraverser.revPsiTraverser().withRoot(target).expand(DasUtil.byClass(SqlReferenceExpression.class)).traverse();
    return tree.filter(SqlIdentifier.class).transform(SqlImplUtil.IDENT_TO_NAME);
  }
}
