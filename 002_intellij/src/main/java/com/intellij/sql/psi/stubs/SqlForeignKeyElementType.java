/*
 * Stub element type for foreign key definitions. createStub captures the key name, a text made of
 * the referenced table and its columns, the text of the local column list, and the delete, update
 * and deferrability rules. serialize writes the three strings and then the three rules as byte
 * ordinals. deserialize reads them back in the same order, so the two methods must change
 * together.
 */
package com.intellij.sql.psi.stubs;

import com.intellij.database.model.DasForeignKey;
import com.intellij.psi.stubs.StubElement;
import com.intellij.psi.stubs.StubInputStream;
import com.intellij.psi.stubs.StubOutputStream;
import com.intellij.psi.util.PsiTreeUtil;
import com.intellij.sql.psi.SqlTableColumnsList;
import com.intellij.sql.psi.impl.SqlForeignKeyDefinitionImpl;
import com.intellij.util.NotNullFunction;
import com.intellij.util.io.StringRef;

import java.io.IOException;

import org.jetbrains.annotations.NonNls;
import org.jetbrains.annotations.NotNull;

public class SqlForeignKeyElementType extends SqlStubElementType<SqlForeignKeyStub, SqlForeignKeyDefinitionImpl> {
  public static final NotNullFunction<String, SqlForeignKeyElementType> FACTORY = t -> new SqlForeignKeyElementType(t);

  public SqlForeignKeyElementType(@NonNls @NotNull String debugName) {
    super(debugName);
  }

  @NotNull
  @Override
  public SqlForeignKeyStub createStub(@NotNull SqlForeignKeyDefinitionImpl psi, StubElement parentStub) {
    String referencedTableName = psi.getTableName();
    Iterable<String> refColumns = psi.getColumnsRef().names();
    // keyText stays null when no referenced table name is found, and the referenced columns are
    // then not used.
    String keyText = referencedTableName == null ? null : SqlTableKeyElementType.tableColumnList(referencedTableName, refColumns);
    SqlTableColumnsList list = PsiTreeUtil.getChildOfType(psi, SqlTableColumnsList.class);
    return new SqlForeignKeyStub(parentStub, this, asStringRef(psi.getNameElement()),
           keyText == null ? null : StringRef.fromString(keyText),
           list == null ? null : StringRef.fromString(list.getText()),
           psi.getDeleteRule(), psi.getUpdateRule(), psi.getDeferrability());
  }

  @Override
  public void serialize(@NotNull SqlForeignKeyStub stub, @NotNull StubOutputStream dataStream) throws IOException {
    dataStream.writeName(stub.getName());
    dataStream.writeName(stub.getKeyText());
    dataStream.writeName(stub.getRefKeyText());
    // Each rule takes one byte holding its enum ordinal, or -1 for null; a rule with ordinal 2
    // writes 2.
    dataStream.writeByte(toOrd(stub.getDeleteRule()));
    dataStream.writeByte(toOrd(stub.getUpdateRule()));
    dataStream.writeByte(toOrd(stub.getDeferrability()));
  }

  private static int toOrd(Enum<?> rule) {
    return rule == null ? -1 : rule.ordinal();
  }

  private static <T extends Enum<?>> T fromOrd(int ord, Class<T> clazz) {
    // readByte is signed, so a stored -1 arrives as -1 and maps back to null. An ordinal past the
    // current constants also gives null rather than throwing: ord 5 for an enum with four
    // constants gives null.
    if (ord == -1) return null;
    T[] values = clazz.getEnumConstants();
    return ord < values.length ? values[ord] : null;
  }

  @NotNull
  @Override
  public SqlForeignKeyStub deserialize(@NotNull StubInputStream dataStream, StubElement parentStub) throws IOException {
    return new SqlForeignKeyStub(parentStub, this, dataStream.readName(), dataStream.readName(), dataStream.readName(),
                                 fromOrd(dataStream.readByte(), DasForeignKey.RuleAction.class),
                                 fromOrd(dataStream.readByte(), DasForeignKey.RuleAction.class),
                                 fromOrd(dataStream.readByte(), DasForeignKey.Deferrability.class));
  }
}
