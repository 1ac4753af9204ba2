/*
 * Stub element type for SQL definitions: it reads the name element straight from the definition
 * and indexes each stub under SqlAllNameIndex.KEY through the inherited indexNamedStub.
 */
package com.intellij.sql.psi.stubs;

import com.intellij.psi.stubs.IndexSink;
import com.intellij.sql.psi.SqlDefinition;
import com.intellij.sql.psi.SqlNameElement;
import com.intellij.util.NotNullFunction;

import org.jetbrains.annotations.NonNls;
import org.jetbrains.annotations.NotNull;

public class SqlDefinitionStubElementType<T extends SqlDefinition> extends SqlNamedStubElementType<T> {
  /**
   * Builds an instance from a debug name, using the raw type, so the generic parameter is left
   * unchecked.
   */
  public static final NotNullFunction<String, SqlDefinitionStubElementType> FACTORY = t -> new SqlDefinitionStubElementType(t);

  public SqlDefinitionStubElementType(@NonNls @NotNull String debugName) {
    super(debugName);
  }

  protected SqlNameElement getNameElement(T element) {
    return element.getNameElement();
  }

  public void indexStub(@NotNull SqlNamedElementStub<T> stub, @NotNull IndexSink sink) {
    this.indexNamedStub(stub, SqlAllNameIndex.KEY, sink);
  }
}
