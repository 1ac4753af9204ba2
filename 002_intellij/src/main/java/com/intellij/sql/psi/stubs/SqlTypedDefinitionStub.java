package com.intellij.sql.psi.stubs;

import com.intellij.psi.stubs.IStubElementType;
import com.intellij.psi.stubs.StubElement;
import com.intellij.sql.psi.SqlTypedDefinition;
import com.intellij.util.io.StringRef;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Stub of a definition with a type: keeps the name and the type as written.
 */
public class SqlTypedDefinitionStub<T extends SqlTypedDefinition> extends SqlNamedElementStub<T> {
  private final StringRef myType;

  public SqlTypedDefinitionStub(StubElement parent, @NotNull IStubElementType elementType, @Nullable StringRef name, @Nullable StringRef type) {
    super(parent, elementType, name);
    myType = type;
  }

  /** The type text, e.g. "varchar(10)". */
  @Nullable
  public String getType() {
    return myType == null ? null : myType.getString();
  }
}
