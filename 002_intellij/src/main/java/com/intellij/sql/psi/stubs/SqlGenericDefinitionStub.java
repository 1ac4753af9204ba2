/*
 * Stub for a generic SQL definition that keeps, beside the inherited name, the name of the
 * reference element type used for it. getReferenceType resolves that name through SqlTokenRegistry
 * once and caches the result.
 */
package com.intellij.sql.psi.stubs;

import com.intellij.psi.stubs.IStubElementType;
import com.intellij.psi.stubs.StubElement;
import com.intellij.psi.tree.IElementType;
import com.intellij.sql.psi.SqlCompositeElementTypes;
import com.intellij.sql.psi.SqlDefinition;
import com.intellij.sql.psi.SqlReferenceElementType;
import com.intellij.sql.util.SqlTokenRegistry;
import com.intellij.util.io.StringRef;

import org.jetbrains.annotations.NotNull;

public class SqlGenericDefinitionStub<T extends SqlDefinition> extends SqlNamedElementStub<T> {

  protected final StringRef myRefName;
  private SqlReferenceElementType myReferenceType;

  public SqlGenericDefinitionStub(StubElement parent, @NotNull IStubElementType elementType, StringRef name, StringRef refName) {
    super(parent, elementType, name);
    myRefName = refName;
  }

  public String getReferenceTypeName() {
    return myRefName == null ? null : myRefName.getString();
  }

  public SqlReferenceElementType getReferenceType() {
    // Resolved lazily and cached. A missing name, an unknown name, or a type that is not a
    // SqlReferenceElementType each give SqlCompositeElementTypes.SQL_REFERENCE.
    if (myReferenceType == null) {
      String typeName = getReferenceTypeName();
      IElementType type = typeName == null ? null : SqlTokenRegistry.findCompositeType(typeName);
      myReferenceType = type instanceof SqlReferenceElementType ? (SqlReferenceElementType)type : SqlCompositeElementTypes.SQL_REFERENCE;
    }
    return myReferenceType;
  }
}
