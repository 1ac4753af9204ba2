/*
 * Turns routine parameters into stubs and back: it builds a stub from the PSI, writes the name,
 * the type text and the direction, and reads them back in the same order. Its shouldCreateStub
 * looks at the parameter's parent node to decide which parameters get stubs at all.
 */
package com.intellij.sql.psi.stubs;

import com.intellij.database.model.DasArgument;
import com.intellij.lang.ASTNode;
import com.intellij.psi.stubs.IStubElementType;
import com.intellij.psi.stubs.StubElement;
import com.intellij.psi.stubs.StubInputStream;
import com.intellij.psi.stubs.StubOutputStream;
import com.intellij.psi.tree.IElementType;
import com.intellij.sql.psi.SqlCompositeElementTypes;
import com.intellij.sql.psi.SqlParameterDefinition;
import com.intellij.util.NotNullFunction;

import java.io.IOException;

import org.jetbrains.annotations.NonNls;
import org.jetbrains.annotations.NotNull;

/**
 * Stub element type of routine parameters: name, type text and direction.
 */
public class SqlParameterDefinitionElementType extends SqlStubElementType<SqlParameterStub, SqlParameterDefinition> {
  /**
   * Builds an instance of this element type from a debug name, for code that creates element types
   * through a factory.
   */
  public static final NotNullFunction<String, SqlParameterDefinitionElementType> FACTORY = SqlParameterDefinitionElementType::new;

  public SqlParameterDefinitionElementType(@NonNls @NotNull String debugName) {
    super(debugName);
  }

  @NotNull
  @Override
  public SqlParameterStub createStub(@NotNull SqlParameterDefinition psi, StubElement parentStub) {
    // The type element's text is kept as plain text, and the direction comes straight from the
    // PSI.
    return new SqlParameterStub(parentStub, this, asStringRef(psi.getNameElement()), asStringRef(psi.getTypeElement()),
                                psi.getArgumentDirection());
  }

  @Override
  public void serialize(@NotNull SqlParameterStub stub, @NotNull StubOutputStream dataStream) throws IOException {
    dataStream.writeName(stub.getName());
    dataStream.writeName(stub.getType());
    // The direction is stored as its enum ordinal in one byte. For example, the third constant is
    // written as 2, so the order of the enum constants fixes the meaning of stored data.
    dataStream.writeByte(stub.getDirection().ordinal());
  }

  @NotNull
  @Override
  public SqlParameterStub deserialize(@NotNull StubInputStream dataStream, StubElement parentStub) throws IOException {
    // The reads run in the order of the writes: name, type, then direction. The byte indexes the
    // direction values, so a byte of 2 gives the third constant.
    return new SqlParameterStub(parentStub, this, dataStream.readName(), dataStream.readName(),
                                DasArgument.Direction.values()[dataStream.readByte()]);
  }

  /** Parameters get stubs inside parameter lists and inside stubbed elements. */
  @Override
  public boolean shouldCreateStub(ASTNode node) {
    // For example, a parameter whose parent is SQL_PARAMETER_LIST gets a stub, and one under a
    // parent whose type is not a stub type gets none.
    IElementType parentType = node.getTreeParent().getElementType();
    return parentType == SqlCompositeElementTypes.SQL_PARAMETER_LIST || parentType instanceof IStubElementType;
  }
}
