/*
 * Tree-backed constraint definition. Its name is the child reference of type
 * SQL_CONSTRAINT_REFERENCE, and its constraint type is chosen from the node's element type. The
 * only parameter it exposes is the constraint's expression, found by scanning siblings after the
 * name. Its table is the enclosing create-table statement, and outside one its database parent
 * falls back to the nearest enclosing definition.
 */
package com.intellij.sql.psi.impl;

import com.intellij.database.model.DasObject;
import com.intellij.database.model.DasTable;
import com.intellij.database.model.ObjectKind;
import com.intellij.lang.ASTNode;
import com.intellij.openapi.util.Key;
import com.intellij.psi.PsiElement;
import com.intellij.psi.tree.IElementType;
import com.intellij.psi.util.PsiTreeUtil;
import com.intellij.sql.psi.SqlCompositeElementTypes;
import com.intellij.sql.psi.SqlConstraintDefinition;
import com.intellij.sql.psi.SqlCreateTableStatement;
import com.intellij.sql.psi.SqlDbElementType;
import com.intellij.sql.psi.SqlDefinition;
import com.intellij.sql.psi.SqlExpression;
import com.intellij.sql.psi.SqlReferenceExpression;
import com.intellij.sql.psi.SqlVisitor;

import org.jetbrains.annotations.NotNull;

public class SqlConstraintDefinitionImpl extends SqlDefinitionImpl implements SqlConstraintDefinition {
  public SqlConstraintDefinitionImpl(@NotNull ASTNode node) {
    super(node);
  }

  @Override
  public void accept(SqlVisitor visitor) {
    visitor.visitSqlConstraintDefinition(this);
  }

  @Override
  public SqlReferenceExpression getNameElement() {
    return findReferenceByType(SqlCompositeElementTypes.SQL_CONSTRAINT_REFERENCE);
  }

  @Override
  @NotNull
  public ObjectKind getKind() {
    return SqlDbElementType.CONSTRAINT;
  }

  @Override
  public <T> T getConstraintParameter(Key<T> parameter) {
    // Any key other than EXPRESSION yields null, so callers can probe keys this class does not
    // support.
    if (parameter != EXPRESSION) return null;
    PsiElement next = getNameElement();
    // Scanning starts just after the name, so the name reference itself is never inspected. An
    // unnamed constraint is scanned from its first child.
    next = next == null? getFirstChild():next.getNextSibling();
    for (;next != null;next = next.getNextSibling()) {
      if (next instanceof SqlExpression) {
        // The first SqlExpression sibling wins and later ones are ignored. The cast is unchecked
        // and relies on the caller having asked for EXPRESSION.
        return (T)next;
      }
    }
    return null;
  }

  @Override
  @NotNull
  public Type getConstraintType() {
    IElementType type = getNode().getElementType();
    if (type == SqlCompositeElementTypes.SQL_NOT_NULL_CONSTRAINT_DEFINITION) return Type.NOT_NULL;
    if (type == SqlCompositeElementTypes.SQL_NULLABLE_CONSTRAINT_DEFINITION) return Type.NULLABLE;
    if (type == SqlCompositeElementTypes.SQL_COLLATE_CONSTRAINT_DEFINITION) return Type.COLLATE;

    // Any element type not listed above maps to OTHER.
    return Type.OTHER;
  }

  public String getTableName() {
    DasTable table = getTable();
    return table == null? null:table.getName();
  }

  public DasTable getTable() {
    // Strict search starts at the parent. The found create-table statement is returned as the
    // DasTable, or null when there is none.
    return PsiTreeUtil.getParentOfType(this, SqlCreateTableStatement.class, true);
  }

  @Override
  public DasObject getDbParent() {
    DasTable table = getTable();
    // Outside a create-table statement, the nearest enclosing SqlDefinition becomes the parent, or
    // null if none exists.
    return table == null? PsiTreeUtil.getParentOfType(this, SqlDefinition.class, true):table;
  }
}
