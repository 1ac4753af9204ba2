/*
 * Represents an index definition that is built either from the syntax tree or from a
 * SqlTableKeyStub. Whether it is unique comes from the stub when one is present, and otherwise
 * from a UNIQUE keyword child. The index is never reported as function-based, every column has
 * sorting NONE, its kind is INDEX, and its name is expected to be an index reference.
 */
package com.intellij.sql.psi.impl;

import com.intellij.database.model.DasIndex;
import com.intellij.database.model.DasTypedObject;
import com.intellij.database.model.ObjectKind;
import com.intellij.lang.ASTNode;
import com.intellij.sql.psi.SqlCommonKeywords;
import com.intellij.sql.psi.SqlCompositeElementTypes;
import com.intellij.sql.psi.SqlIndexDefinition;
import com.intellij.sql.psi.SqlReferenceElementType;
import com.intellij.sql.psi.SqlVisitor;
import com.intellij.sql.psi.stubs.SqlTableKeyStub;

import org.jetbrains.annotations.NotNull;

/**
 * @noinspection ALL
 */
public class SqlIndexDefinitionImpl extends SqlKIFKImpl<SqlTableKeyStub<?>> implements SqlIndexDefinition {
  public SqlIndexDefinitionImpl(@NotNull final ASTNode node) {
    super(node);
  }

  public SqlIndexDefinitionImpl(SqlTableKeyStub stub) {
    // Elements built from a stub always get the SQL_INDEX_DEFINITION element type.
    super(stub, SqlCompositeElementTypes.SQL_INDEX_DEFINITION);
  }

  @Override
  protected SqlReferenceElementType getExpectedNameReferenceElementType() {
    return SqlCompositeElementTypes.SQL_INDEX_REFERENCE;
  }

  public void accept(final SqlVisitor visitor) {
    visitor.visitSqlIndexDefinition(this);
  }

  public boolean isUnique() {
    final SqlTableKeyStub<?> stub = getStub();
    // Reading the stub first answers the question without parsing the tree.
    if (stub != null) return stub.isUnique();

    return findChildByType(SqlCommonKeywords.SQL_UNIQUE) != null;
  }

  public boolean isFunctionBased() {
    return false;
  }

  @NotNull
  public DasIndex.Sorting getColumnSorting(@NotNull DasTypedObject column) {
    return DasIndex.Sorting.NONE;
  }

  @NotNull
  public ObjectKind getKind() {
    return ObjectKind.INDEX;
  }
}
