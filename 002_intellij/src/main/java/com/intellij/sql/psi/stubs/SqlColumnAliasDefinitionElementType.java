/*
 * Builds stubs for column aliases, storing the alias name and its type text. The alias name is
 * indexed under the same column-name key that column definitions use, so alias names show up in
 * the same lookups. serialize and deserialize keep a fixed order: name first, then type. A stub is
 * made only for an alias whose direct AST parent is a CREATE VIEW statement, and only after the
 * inherited check passes.
 */
package com.intellij.sql.psi.stubs;

import com.intellij.lang.ASTNode;
import com.intellij.psi.stubs.IndexSink;
import com.intellij.psi.stubs.StubElement;
import com.intellij.psi.stubs.StubInputStream;
import com.intellij.psi.stubs.StubOutputStream;
import com.intellij.sql.psi.SqlColumnAliasDefinition;
import com.intellij.sql.psi.SqlCompositeElementTypes;
import com.intellij.util.NotNullFunction;

import java.io.IOException;

import org.jetbrains.annotations.NonNls;
import org.jetbrains.annotations.NotNull;

public class SqlColumnAliasDefinitionElementType extends SqlStubElementType<SqlColumnAliasStub, SqlColumnAliasDefinition> {
  public static final NotNullFunction<String, SqlColumnAliasDefinitionElementType> FACTORY =
    debugName -> new SqlColumnAliasDefinitionElementType(debugName);

  public SqlColumnAliasDefinitionElementType(@NonNls @NotNull String debugName) {
    super(debugName);
  }

  @NotNull
  @Override
  public SqlColumnAliasStub createStub(@NotNull SqlColumnAliasDefinition psi, StubElement parentStub) {
    // The PSI is cast to SqlStubbedTypedDefinitionImpl to reach its type element; a definition of
    // any other class would throw ClassCastException here.
    SqlColumnAliasStub stub =
      new SqlColumnAliasStub(parentStub, asStringRef(psi.getNameElement()), asStringRef(((SqlStubbedTypedDefinitionImpl)psi).getTypeElement()));
    return stub;
  }

  @Override
  public void indexStub(@NotNull SqlColumnAliasStub stub, @NotNull IndexSink sink) {
    // Uses SqlColumnNameIndex.KEY, the same key SqlColumnDefinitionElementType uses.
    indexNamedStub(stub, SqlColumnNameIndex.KEY, sink);
  }

  @Override
  public void serialize(@NotNull SqlColumnAliasStub stub, @NotNull StubOutputStream dataStream) throws IOException {
    // deserialize reads these two names back in the same order, so the two writes must not be
    // reordered.
    dataStream.writeName(stub.getName());
    dataStream.writeName(stub.getType());
  }

  @NotNull
  @Override
  public SqlColumnAliasStub deserialize(@NotNull StubInputStream dataStream, StubElement parentStub) throws IOException {
    return new SqlColumnAliasStub(parentStub, dataStream.readName(), dataStream.readName());
  }

  @Override
  public boolean shouldCreateStub(ASTNode node) {
    if (!super.shouldCreateStub(node)) return false;

    ASTNode treeParent = node.getTreeParent();
    // Only the immediate parent is checked. An alias nested deeper, or one with no parent, gets no
    // stub.
    return treeParent != null && treeParent.getElementType() == SqlCompositeElementTypes.SQL_CREATE_VIEW_STATEMENT;
  }
}
