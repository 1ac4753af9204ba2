/*
 * Builds stubs for constraint definitions, storing the constraint name and the text of its
 * EXPRESSION parameter. createStub and deserialize both produce SqlConstraintStub instances.
 * serialize writes the name and then the expression, and deserialize reads them back in that
 * order. serialize casts its stub to SqlConstraintStub, so it relies on receiving only stubs of
 * that class.
 */
package com.intellij.sql.psi.stubs;

import com.intellij.psi.stubs.StubElement;
import com.intellij.psi.stubs.StubInputStream;
import com.intellij.psi.stubs.StubOutputStream;
import com.intellij.sql.psi.SqlConstraintDefinition;
import com.intellij.sql.psi.impl.SqlConstraintStubbedDefinitionImpl;
import com.intellij.util.NotNullFunction;
import com.intellij.util.io.StringRef;

import java.io.IOException;

import org.jetbrains.annotations.NotNull;

public class SqlConstraintStubElementType extends SqlDefinitionStubElementType<SqlConstraintStubbedDefinitionImpl> {
  /**
   * Method reference to the one-argument constructor, which takes the debug name.
   */
  public static final NotNullFunction<String, SqlConstraintStubElementType> FACTORY = SqlConstraintStubElementType::new;

  public SqlConstraintStubElementType(@NotNull String debugName) {
    super(debugName);
  }

  @Override
  public void serialize(@NotNull SqlNamedElementStub<SqlConstraintStubbedDefinitionImpl> stub, @NotNull final StubOutputStream dataStream) throws IOException {
    dataStream.writeName(stub.getName());
    // The cast holds for stubs built by this type, since both createStub and deserialize return
    // SqlConstraintStub. The expression text is written with writeName, just like the constraint
    // name.
    dataStream.writeName(((SqlConstraintStub)stub).getExpressionText());
  }

  @NotNull
  @Override
  public SqlNamedElementStub<SqlConstraintStubbedDefinitionImpl> deserialize(@NotNull StubInputStream dataStream, StubElement parentStub) throws IOException {
    // The first name read is the constraint name written first by serialize.
    StringRef name = dataStream.readName();
    // Read second, matching the order in which serialize wrote the expression.
    StringRef expression = dataStream.readName();
    return new SqlConstraintStub(parentStub, this, name, expression);
  }

  @NotNull
  @Override
  public SqlNamedElementStub<SqlConstraintStubbedDefinitionImpl> createStub(@NotNull SqlConstraintStubbedDefinitionImpl psi, StubElement parentStub) {
    // The PSI is passed to the inherited name lookup; the expression text
    // comes from the EXPRESSION parameter.
    return new SqlConstraintStub(parentStub, this, asStringRef(getNameElement(psi)),
                            asStringRef(psi.getConstraintParameter(SqlConstraintDefinition.EXPRESSION)));
  }
}
