/*
 * Creates, writes and reads index stubs for CREATE TRIGGER statements. createStub takes three
 * strings from the parsed statement: the trigger name, the text of the target context expression
 * and the trigger procedure. serialize writes these three strings in a fixed order, and
 * deserialize reads them back in the same order into a SqlTriggerStub.
 */
package com.intellij.sql.psi.stubs;

import com.intellij.psi.stubs.StubElement;
import com.intellij.psi.stubs.StubInputStream;
import com.intellij.psi.stubs.StubOutputStream;
import com.intellij.sql.psi.SqlCreateTriggerStatement;
import com.intellij.sql.psi.SqlDefinition;
import com.intellij.util.NotNullFunction;

import java.io.IOException;

import org.jetbrains.annotations.NonNls;
import org.jetbrains.annotations.NotNull;

public class SqlTriggerDefinitionElementType extends SqlDefinitionStubElementType<SqlCreateTriggerStatement> {
  public final static NotNullFunction<String, SqlTriggerDefinitionElementType> FACTORY =
    (debugName) -> new SqlTriggerDefinitionElementType(debugName);

  public SqlTriggerDefinitionElementType(@NonNls @NotNull String debugName) {
    super(debugName);
  }

  @NotNull
  @Override
  public SqlNamedElementStub<SqlCreateTriggerStatement> createStub(@NotNull SqlCreateTriggerStatement psi, final StubElement parentStub) {
    // The target context expression is stored in the stub's table-name slot, which serialize later
    // reads through getTableName.
    return new SqlTriggerStub(parentStub, this, asStringRef(getNameElement((SqlDefinition)psi)),
                              asStringRef(psi.getTargetContextExpression()),
                              asStringRef(psi.getTriggerProcedure()));
  }

  @Override
  public void serialize(@NotNull SqlNamedElementStub<SqlCreateTriggerStatement> stub, @NotNull StubOutputStream dataStream) throws IOException {
    // The order name, table, procedure must match deserialize, which passes three readName results
    // to the SqlTriggerStub constructor by position.
    dataStream.writeName(stub.getName());
    // The cast holds for stubs from this type, since createStub and deserialize both build a
    // SqlTriggerStub.
    dataStream.writeName(((SqlTriggerStub)stub).getTableName());
    dataStream.writeName(((SqlTriggerStub)stub).getTriggerProcText());
  }

  @NotNull
  @Override
  public SqlNamedElementStub<SqlCreateTriggerStatement> deserialize(@NotNull StubInputStream dataStream, StubElement parentStub) throws IOException  {
    // Java evaluates arguments left to right, so the three reads fill name, table and procedure in
    // the order serialize wrote them.
    return new SqlTriggerStub(parentStub, this, dataStream.readName(), dataStream.readName(), dataStream.readName());
  }
}
