/*
 * Stub element type for Oracle member routines. It builds an OraMemberFunctionStub from the PSI,
 * and writes and reads the name, static flag and routine kind, so these can be answered without
 * parsing.
 */
package com.intellij.sql.dialects.oracle;

import com.intellij.database.model.DasRoutine;
import com.intellij.psi.stubs.StubElement;
import com.intellij.psi.stubs.StubInputStream;
import com.intellij.psi.stubs.StubOutputStream;
import com.intellij.sql.psi.SqlDefinition;
import com.intellij.sql.psi.stubs.SqlDefinitionStubElementType;
import com.intellij.sql.psi.stubs.SqlNamedElementStub;
import com.intellij.util.NotNullFunction;

import java.io.IOException;

import org.jetbrains.annotations.NonNls;
import org.jetbrains.annotations.NotNull;

public class OraMemberFunctionElementType extends SqlDefinitionStubElementType<OraMemberFunctionDefinitionImpl> {
  public OraMemberFunctionElementType(@NonNls @NotNull final String debugName) {
    super(debugName);
  }

  /**
   * Creates an element type from its debug name, for code that registers element types through a
   * factory function.
   */
  public static final NotNullFunction<String, OraMemberFunctionElementType> FACTORY = OraMemberFunctionElementType::new;

  @Override
  public void serialize(@NotNull final SqlNamedElementStub<OraMemberFunctionDefinitionImpl> stub, @NotNull final StubOutputStream dataStream) throws IOException {
    // Fields go out as name, static flag, then kind char; deserialize reads them back in the same
    // order, so the two methods must change together.
    dataStream.writeName(stub.getName());
    dataStream.writeBoolean(((OraMemberFunctionStub)stub).isStatic());
    dataStream.writeChar(((OraMemberFunctionStub)stub).getKind().toChar());
  }

  @Override
  @NotNull
  public SqlNamedElementStub<OraMemberFunctionDefinitionImpl> deserialize(@NotNull final StubInputStream dataStream, final StubElement parentStub) throws IOException {
    // The kind round-trips through its char code via toChar and byChar.
    return new OraMemberFunctionStub(parentStub, this, dataStream.readName(), dataStream.readBoolean(), DasRoutine.Kind.byChar(dataStream.readChar()));
  }

  @Override
  @NotNull
  public SqlNamedElementStub<OraMemberFunctionDefinitionImpl> createStub(@NotNull final OraMemberFunctionDefinitionImpl psi, final StubElement parentStub) {
    return new OraMemberFunctionStub(parentStub, this, asStringRef(getNameElement((SqlDefinition)psi)), psi.isStatic(), psi.getRoutineKind());
  }
}
