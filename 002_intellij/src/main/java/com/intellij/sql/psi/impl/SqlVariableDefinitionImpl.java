/*
 * Represents a declared SQL variable, built either from a stub or from the parsed tree. The name
 * is read from the stub when there is one, and the type element and initializer are found among
 * children and siblings. The SQL type falls back to the initializer's type, and use searches are
 * limited to the definition scope.
 */
package com.intellij.sql.psi.impl;

import com.intellij.database.model.DataType;
import com.intellij.database.model.ObjectKind;
import com.intellij.icons.AllIcons;
import com.intellij.lang.ASTNode;
import com.intellij.psi.PsiElement;
import com.intellij.psi.search.LocalSearchScope;
import com.intellij.psi.search.SearchScope;
import com.intellij.psi.util.PsiTreeUtil;
import com.intellij.sql.psi.SqlBatchBlock;
import com.intellij.sql.psi.SqlCompositeElementTypes;
import com.intellij.sql.psi.SqlDbElementType;
import com.intellij.sql.psi.SqlDeclareStatement;
import com.intellij.sql.psi.SqlExpression;
import com.intellij.sql.psi.SqlLocalDefinition;
import com.intellij.sql.psi.SqlNameElement;
import com.intellij.sql.psi.SqlReferenceElementType;
import com.intellij.sql.psi.SqlStatement;
import com.intellij.sql.psi.SqlType;
import com.intellij.sql.psi.SqlTypeElement;
import com.intellij.sql.psi.SqlVariableDefinition;
import com.intellij.sql.psi.SqlVisitor;
import com.intellij.sql.psi.stubs.SqlStubbedTypedDefinitionImpl;
import com.intellij.sql.psi.stubs.SqlTypedDefinitionStub;

import javax.swing.Icon;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class SqlVariableDefinitionImpl extends SqlStubbedTypedDefinitionImpl<SqlTypedDefinitionStub<? extends SqlVariableDefinition>>
  implements SqlVariableDefinition,SqlLocalDefinition {

  public SqlVariableDefinitionImpl(@NotNull ASTNode node) {
    super(node);
  }

  public SqlVariableDefinitionImpl(@NotNull SqlTypedDefinitionStub<SqlVariableDefinition> stub) {
    super(stub, stub.getStubType());
  }

  @Override
  @Nullable
  protected SqlReferenceElementType getExpectedNameReferenceElementType() {
    return null;
  }

  @Override
  public void accept(SqlVisitor visitor) {
    visitor.visitSqlVariableDefinition(this);
  }

  @Override
  @Nullable
  public SqlNameElement getNameElement() {
    SqlTypedDefinitionStub stub = getStub();
    // With a stub present, the name comes from the stored reference instead of walking the tree.
    if (stub != null) return (SqlNameElement)stub.getNameReference(SqlCompositeElementTypes.SQL_REFERENCE);
    return findChildByClass(SqlNameElement.class);
  }

  @Override
  @NotNull
  public ObjectKind getKind() {
    return SqlDbElementType.VARIABLE;
  }

  @Override
  @Nullable
  public PsiElement getDefinitionScope() {
    // Finds the statement that holds the definition, excluding this element itself, then looks
    // upward from that statement for a batch block or statement to serve as the scope.
    SqlStatement context = PsiTreeUtil.getContextOfType(this, SqlStatement.class, true);
    return context == null ? null : PsiTreeUtil.getContextOfType(context, SqlBatchBlock.class, SqlStatement.class);
  }

  @Override
  @NotNull
  public SearchScope getUseScope() {
    PsiElement scope = getDefinitionScope();
    // Without a definition scope, searches for uses cover the whole containing file.
    return new LocalSearchScope(scope == null ? getContainingFile() : scope);
  }

  @Override
  @Nullable
  public SqlTypeElement getTypeElement() {
    SqlTypeElement type = super.getTypeElement();
    // Only on the parsed tree: when the definition has no type of its own but its parent is a
    // DECLARE statement, the first type element anywhere under that statement is used.
    if (type == null && getStub() == null && getParent() instanceof SqlDeclareStatement) {
      return PsiTreeUtil.findChildOfType(getParent(), SqlTypeElement.class);
    }
    return type;
  }

  @Override
  @Nullable
  public SqlExpression getInitializer() {
    SqlNameElement nameElement = getNameElement();
    // The initializer is the first expression sibling after the name, or after the first child
    // when there is no name element.
    return PsiTreeUtil.getNextSiblingOfType(nameElement == null ? getFirstChild() : nameElement, SqlExpression.class);
  }

  @Override
  @Nullable
  public Icon getIcon() {
    return AllIcons.Nodes.Variable;
  }

  @Override
  @NotNull
  public SqlType getSqlType() {
    SqlType type = super.getSqlType();
    // A known declared type wins; only UNKNOWN is replaced by the initializer's type, and without
    // an initializer UNKNOWN is returned.
    if (type != SqlType.UNKNOWN) return type;
    SqlExpression expression = getInitializer();
    return expression != null ? expression.getSqlType() : type;
  }

  @Override
  @NotNull
  public DataType getDataType() {
    SqlTypeElement type = getTypeElement();
    return type == null ? DataType.UNKNOWN : type.getDataType();
  }

  @Override
  @Nullable
  public String getDefault() {
    SqlExpression expression = getInitializer();
    // Returns the initializer's source text as written, not an evaluated value.
    return expression == null? null : expression.getText();
  }
}
