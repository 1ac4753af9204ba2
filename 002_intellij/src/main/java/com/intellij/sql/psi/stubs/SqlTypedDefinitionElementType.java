/*
 * Creates, writes and reads stubs for typed definitions, each holding a name and a type string.
 * createStub reads the type element through the stubbed implementation class, and serialize and
 * deserialize move the two strings in the same order. shouldCreateStub limits stubs to definitions
 * that sit directly in a parameter list or directly under another stub-bearing element, so other
 * typed definitions get no stub.
 */
package com.intellij.sql.psi.stubs;

import com.intellij.lang.ASTNode;
import com.intellij.psi.stubs.IStubElementType;
import com.intellij.psi.stubs.StubElement;
import com.intellij.psi.stubs.StubInputStream;
import com.intellij.psi.stubs.StubOutputStream;
import com.intellij.psi.tree.IElementType;
import com.intellij.sql.psi.SqlCompositeElementTypes;
import com.intellij.sql.psi.SqlTypedDefinition;
import com.intellij.util.NotNullFunction;

import java.io.IOException;

import org.jetbrains.annotations.NonNls;
import org.jetbrains.annotations.NotNull;

public class SqlTypedDefinitionElementType extends
                                           SqlStubElementType<SqlTypedDefinitionStub<SqlTypedDefinition>, SqlTypedDefinition> {

  public final static NotNullFunction<String, SqlTypedDefinitionElementType> FACTORY =
    (debugName) -> new SqlTypedDefinitionElementType(debugName);

  public SqlTypedDefinitionElementType(@NonNls @NotNull String debugName) {
    super(debugName);
  }

  @NotNull
  @Override
  public SqlTypedDefinitionStub<SqlTypedDefinition> createStub(@NotNull SqlTypedDefinition psi, final StubElement parentStub) {
    // The cast assumes that every SqlTypedDefinition given to this type is a
    // SqlStubbedTypedDefinitionImpl, because getTypeElement is read from that class.
    return new SqlTypedDefinitionStub<>(parentStub, this, asStringRef(psi.getNameElement()),
                                        asStringRef(((SqlStubbedTypedDefinitionImpl)psi).getTypeElement()));
  }

  @Override
  public void serialize(@NotNull SqlTypedDefinitionStub stub, @NotNull StubOutputStream dataStream) throws IOException {
    // Name first, then type; deserialize passes its two reads to the constructor in this same
    // order.
    dataStream.writeName(stub.getName());
    dataStream.writeName(stub.getType());
  }

  @NotNull
  @Override
  public SqlTypedDefinitionStub<SqlTypedDefinition> deserialize(@NotNull StubInputStream dataStream, StubElement parentStub) throws IOException {
    return new SqlTypedDefinitionStub<>(parentStub, this, dataStream.readName(), dataStream.readName());
  }

  @Override
  public boolean shouldCreateStub(final ASTNode node) {
    IElementType parentType = node.getTreeParent().getElementType();
    // For example, a definition whose parent is SQL_PARAMETER_LIST is stubbed, and so is one whose
    // parent's element type is itself a stub element type, while a definition under any other
    // parent is not.
    return parentType == SqlCompositeElementTypes.SQL_PARAMETER_LIST || parentType instanceof IStubElementType;
  }
}
