/*
 * Stub for an Oracle member routine that keeps the static flag and routine kind next to the name.
 * OraMemberFunctionDefinitionImpl can then answer isStatic and getRoutineKind without its AST.
 */
package com.intellij.sql.dialects.oracle;

import com.intellij.database.model.DasRoutine;
import com.intellij.psi.stubs.IStubElementType;
import com.intellij.psi.stubs.StubElement;
import com.intellij.sql.psi.stubs.SqlNamedElementStub;
import com.intellij.util.io.StringRef;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class OraMemberFunctionStub extends SqlNamedElementStub<OraMemberFunctionDefinitionImpl> {
  private final boolean myStatic;
  /**
   * Both fields are final and set only in the constructor.
   */
  private final DasRoutine.Kind myKind;

  public OraMemberFunctionStub(final StubElement parent, @NotNull final IStubElementType elementType, @Nullable final StringRef name, final boolean isStatic, @NotNull final DasRoutine.Kind kind) {
    super(parent, elementType, name);
    myStatic = isStatic;
    myKind = kind;
  }

  public boolean isStatic() {
    return myStatic;
  }

  public DasRoutine.Kind getKind() {
    return myKind;
  }
}
