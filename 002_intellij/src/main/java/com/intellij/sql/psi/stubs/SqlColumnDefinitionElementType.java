/*
 * Builds stubs for table column definitions. createStub records four values: name, type text,
 * whether nulls are allowed, and whether the column is auto-valued. serialize writes those values,
 * and deserialize reads them back in the same order into a SqlColumnStub. Column names are indexed
 * under the column-name index.
 */
package com.intellij.sql.psi.stubs;

import com.intellij.psi.stubs.IndexSink;
import com.intellij.psi.stubs.StubElement;
import com.intellij.psi.stubs.StubInputStream;
import com.intellij.psi.stubs.StubOutputStream;
import com.intellij.sql.psi.SqlColumnDefinition;
import com.intellij.sql.psi.impl.SqlImplUtil;
import com.intellij.util.NotNullFunction;

import java.io.IOException;

import org.jetbrains.annotations.NonNls;
import org.jetbrains.annotations.NotNull;

public class SqlColumnDefinitionElementType extends SqlStubElementType<SqlColumnStub, SqlColumnDefinition> {
  /**
   * Method reference to the constructor that takes only the debug name.
   */
  public static final NotNullFunction<String, SqlColumnDefinitionElementType> FACTORY = SqlColumnDefinitionElementType::new;

  public SqlColumnDefinitionElementType(@NonNls @NotNull String debugName) {
    super(debugName);
  }

  @NotNull
  @Override
  public SqlColumnStub createStub(@NotNull SqlColumnDefinition psi, StubElement parentStub) {
    // The nullable flag is the negation of isNotNull, so a column without NOT NULL is stored as
    // nullable. The PSI must be a SqlStubbedTypedDefinitionImpl for the type cast to succeed.
    return new SqlColumnStub(parentStub, asStringRef(psi.getNameElement()), asStringRef(((SqlStubbedTypedDefinitionImpl)psi).getTypeElement()), !psi.isNotNull(), SqlImplUtil.isAutoVal(psi), this);
  }

  @Override
  public void indexStub(@NotNull SqlColumnStub stub, @NotNull IndexSink sink) {
    indexNamedStub(stub, SqlColumnNameIndex.KEY, sink);
  }

  @Override
  public void serialize(@NotNull SqlColumnStub stub, @NotNull StubOutputStream dataStream) throws IOException {
    dataStream.writeName(stub.getName());
    dataStream.writeName(stub.getType());
    // The two booleans follow the two names; deserialize depends on this exact order.
    dataStream.writeBoolean(stub.isNullable());
    dataStream.writeBoolean(stub.isAutoVal());
  }

  @NotNull
  @Override
  public SqlColumnStub deserialize(@NotNull StubInputStream dataStream, StubElement parentStub) throws IOException {
    // Java evaluates arguments left to right, so the reads run name, type, nullable, autoval,
    // matching serialize.
    return new SqlColumnStub(parentStub, dataStream.readName(), dataStream.readName(), dataStream.readBoolean(), dataStream.readBoolean(), this);
  }
}
