/*
 * Adds a type element to the stubbed definition, read from the stub when one exists and otherwise
 * found in the AST after the name. The SQL type and data type both derive from that element and
 * fall back to their UNKNOWN values when it is absent. Here, nullability and default value are
 * fixed to false and null.
 */
package com.intellij.sql.psi.stubs;

import com.intellij.database.model.DataType;
import com.intellij.lang.ASTNode;
import com.intellij.psi.stubs.IStubElementType;
import com.intellij.psi.util.PsiTreeUtil;
import com.intellij.sql.psi.SqlNameElement;
import com.intellij.sql.psi.SqlType;
import com.intellij.sql.psi.SqlTypeElement;
import com.intellij.sql.psi.SqlTypedDefinition;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public abstract class SqlStubbedTypedDefinitionImpl<T extends SqlTypedDefinitionStub<?>> extends SqlStubbedDefinitionImpl<T> implements SqlTypedDefinition {
  public SqlStubbedTypedDefinitionImpl(@NotNull ASTNode node) {
    super(node);
  }

  public SqlStubbedTypedDefinitionImpl(T stub) {
    super(stub);
  }

  public SqlStubbedTypedDefinitionImpl(T stub, @NotNull IStubElementType nodeType) {
    super(stub, nodeType);
  }

  @Nullable
  @Override
  public SqlTypeElement getTypeElement() {
    // The public lookup delegates to the simple one, so subclasses can override this and still
    // reuse the stub-or-sibling search.
    return getTypeElementSimple();
  }

  @Nullable
  protected SqlTypeElement getTypeElementSimple() {
    SqlTypedDefinitionStub<?> stub = getStub();
    // A stub supplies the type element without loading the AST.
    if (stub != null) return stub.getTypeElement();

    SqlNameElement hint = getNameElement();
    // The type is looked for after the name, as INT follows id in "id INT". If the name exists but
    // no type follows it, the result is null. Only when there is no name is the first type child
    // taken.
    return hint != null ? PsiTreeUtil.getNextSiblingOfType(hint, SqlTypeElement.class) : findChildByClass(SqlTypeElement.class);
  }

  @NotNull
  @Override
  public SqlType getSqlType() {
    SqlTypeElement type = getTypeElement();
    return type == null ? SqlType.UNKNOWN : type.findSqlType();
  }

  @NotNull
  @Override
  public DataType getDataType() {
    SqlTypeElement type = getTypeElement();
    return type == null ? DataType.UNKNOWN : type.getDataType();
  }

  @Override
  public boolean isNotNull() {
    // The base reports no NOT NULL constraint and, below, no default value.
    return false;
  }

  @Nullable
  @Override
  public String getDefault() {
    return null;
  }
}
