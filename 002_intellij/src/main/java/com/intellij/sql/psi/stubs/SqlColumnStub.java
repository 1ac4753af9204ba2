/*
 * Stub for a column definition. On top of the name and type text kept by SqlTypedDefinitionStub,
 * it stores two flags: whether the column accepts nulls and whether it is auto-valued.
 */
package com.intellij.sql.psi.stubs;

import com.intellij.psi.stubs.IStubElementType;
import com.intellij.psi.stubs.StubElement;
import com.intellij.sql.psi.SqlColumnDefinition;
import com.intellij.util.io.StringRef;

public class SqlColumnStub extends SqlTypedDefinitionStub<SqlColumnDefinition> {
  /**
   * SqlColumnDefinitionElementType sets this to true when the column is not declared NOT NULL.
   */
  private final boolean myNullable;
  private final boolean myAutoVal;

  public SqlColumnStub(StubElement parent, StringRef name, StringRef type, boolean nullable, boolean autoval, IStubElementType stubType) {
    super(parent, stubType, name, type);
    myNullable = nullable;
    myAutoVal = autoval;
  }

  public boolean isNullable() {
    return myNullable;
  }

  public boolean isAutoVal() {
    return myAutoVal;
  }
}
