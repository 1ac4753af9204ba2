/*
 * Keeps a routine parameter in the stub tree: the typed-definition base holds its name and type
 * text, and this stub adds the argument direction. The element type's serialize and deserialize
 * write and read these values.
 */
package com.intellij.sql.psi.stubs;

import com.intellij.database.model.DasArgument;
import com.intellij.psi.stubs.IStubElementType;
import com.intellij.psi.stubs.StubElement;
import com.intellij.sql.psi.SqlVariableDefinition;
import com.intellij.util.io.StringRef;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Stub of a routine parameter: name, type and direction (IN, OUT, INOUT).
 */
public class SqlParameterStub extends SqlTypedDefinitionStub<SqlVariableDefinition> {
  /**
   * Never null, because the constructor requires a direction and the field is final.
   */
  private final DasArgument.Direction myDirection;

  public SqlParameterStub(StubElement parent, @NotNull IStubElementType elementType, @Nullable StringRef name, @Nullable StringRef type,
                          @NotNull DasArgument.Direction direction) {
    super(parent, elementType, name, type);
    myDirection = direction;
  }

  @NotNull
  public DasArgument.Direction getDirection() {
    return myDirection;
  }
}
