/*
 * Base for stub element types whose stub carries just a name. It reads the name element's text
 * when it builds a stub, writes that name as the stub's only data and reads it back when it
 * restores a stub. Subclasses choose only the PSI element that holds the name.
 */
package com.intellij.sql.psi.stubs;

import com.intellij.psi.stubs.StubElement;
import com.intellij.psi.stubs.StubInputStream;
import com.intellij.psi.stubs.StubOutputStream;
import com.intellij.sql.psi.SqlElement;
import com.intellij.sql.psi.SqlNameElement;

import java.io.IOException;

import org.jetbrains.annotations.NonNls;
import org.jetbrains.annotations.NotNull;

/**
 * Stub element type whose stub keeps just the name of the element.
 */
public abstract class SqlNamedStubElementType<T extends SqlElement> extends SqlStubElementType<SqlNamedElementStub<T>, T> {
  protected SqlNamedStubElementType(@NonNls @NotNull String debugName) {
    super(debugName);
  }

  /** The element that names the object the stub stands for. */
  protected abstract SqlNameElement getNameElement(T psi);

  @NotNull
  @Override
  public SqlNamedElementStub<T> createStub(@NotNull T psi, StubElement parentStub) {
    // The stub keeps the name element's text. If the subclass returns null, the stub's name is
    // null.
    return new SqlNamedElementStub<>(parentStub, this, asStringRef(getNameElement(psi)));
  }

  @Override
  public void serialize(@NotNull SqlNamedElementStub<T> stub, @NotNull StubOutputStream dataStream) throws IOException {
    dataStream.writeName(stub.getName());
  }

  @NotNull
  @Override
  public SqlNamedElementStub<T> deserialize(@NotNull StubInputStream dataStream, StubElement parentStub) throws IOException {
    return new SqlNamedElementStub<>(parentStub, this, dataStream.readName());
  }
}
