/*
 * Stub element type for generic SQL definitions that stores the name and the string form of the
 * name element's reference element type. serialize writes these two names, and deserialize reads
 * them in the same order into a new SqlGenericDefinitionStub, whose getReferenceType turns the
 * string back into a type. Stubs are indexed by name under SqlAllNameIndex.KEY.
 */
package com.intellij.sql.psi.stubs;

import com.intellij.psi.stubs.IndexSink;
import com.intellij.psi.stubs.StubElement;
import com.intellij.psi.stubs.StubInputStream;
import com.intellij.psi.stubs.StubOutputStream;
import com.intellij.sql.psi.SqlDefinition;
import com.intellij.sql.psi.SqlNameElement;
import com.intellij.sql.psi.SqlReferenceExpression;
import com.intellij.util.NotNullFunction;
import com.intellij.util.io.StringRef;

import java.io.IOException;

import org.jetbrains.annotations.NonNls;
import org.jetbrains.annotations.NotNull;

public class SqlGenericDefinitionStubElementType<T extends SqlDefinition>
  extends SqlStubElementType<SqlGenericDefinitionStub<T>, T> {

  public static final NotNullFunction<String, SqlGenericDefinitionStubElementType> FACTORY =
    t -> new SqlGenericDefinitionStubElementType(t);

  public SqlGenericDefinitionStubElementType(@NonNls @NotNull String debugName) {
    super(debugName);
  }

  @NotNull
  @Override
  public SqlGenericDefinitionStub<T> createStub(@NotNull T psi, StubElement parentStub) {
    SqlNameElement nameElement = psi.getNameElement();
    // The name element is cast to SqlReferenceExpression, so any other non-null name element
    // throws ClassCastException. toString gives the type name that SqlGenericDefinitionStub later
    // looks up in SqlTokenRegistry.
    String typeName = nameElement == null ? null : ((SqlReferenceExpression)nameElement).getReferenceElementType().toString();
    return new SqlGenericDefinitionStub<T>(parentStub, this, asStringRef(nameElement),
                                           typeName == null ? null : StringRef.fromString(typeName));
  }

  @Override
  public void serialize(@NotNull SqlGenericDefinitionStub<T> stub, @NotNull StubOutputStream dataStream) throws IOException {
    // The order must match deserialize: name first, then the reference type name.
    dataStream.writeName(stub.getName());
    dataStream.writeName(stub.getReferenceTypeName());
  }

  @NotNull
  @Override
  public SqlGenericDefinitionStub<T> deserialize(@NotNull StubInputStream dataStream, StubElement parentStub) throws IOException {
    return new SqlGenericDefinitionStub<T>(parentStub, this, dataStream.readName(), dataStream.readName());
  }

  @Override
  public void indexStub(@NotNull SqlGenericDefinitionStub<T> stub, @NotNull IndexSink sink) {
    indexNamedStub(stub, SqlAllNameIndex.KEY, sink);
  }
}
