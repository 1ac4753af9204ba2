/*
 * Stub element type for table keys and indexes built on SqlKIFKImpl elements. Each stub holds the
 * key name, a "table(col1,col2)" key text built from the owning table and its columns, and a
 * uniqueness flag that only index definitions can set. serialize and deserialize write and read
 * these three values in that order, and stubs are indexed by name under SqlAllNameIndex.
 */
package com.intellij.sql.psi.stubs;

import com.google.common.collect.Iterables;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.psi.stubs.IndexSink;
import com.intellij.psi.stubs.StubElement;
import com.intellij.psi.stubs.StubInputStream;
import com.intellij.psi.stubs.StubOutputStream;
import com.intellij.sql.psi.SqlIndexDefinition;
import com.intellij.sql.psi.SqlNameElement;
import com.intellij.sql.psi.impl.SqlKIFKImpl;
import com.intellij.util.NotNullFunction;
import com.intellij.util.io.StringRef;

import java.io.IOException;

import org.jetbrains.annotations.NonNls;
import org.jetbrains.annotations.NotNull;

public class SqlTableKeyElementType<T extends SqlKIFKImpl<?>> extends SqlStubElementType<SqlTableKeyStub<T>, T> {
    public static final NotNullFunction<String, SqlTableKeyElementType> FACTORY = SqlTableKeyElementType::new;
    public static <T extends SqlKIFKImpl<?>> NotNullFunction<String, SqlTableKeyElementType<T>> factory() {
        // An unchecked raw cast lets the single FACTORY instance be reused under any type argument
        // T.
        return (NotNullFunction)FACTORY;
    }

    protected SqlTableKeyElementType(@NonNls @NotNull String debugName) {
        super(debugName);
    }

    @Override
    @NotNull
    public SqlTableKeyStub<T> createStub(@NotNull T psi, StubElement parentStub) {
        String tableName = psi.getTableName();
        Iterable<String> columnNames = psi.getColumnsRef().names();
        // Without a table name no key text is kept, and the stub stores null.
        String keyText = tableName != null? tableColumnList(tableName, columnNames) : null;
        SqlNameElement nameElement = psi.getNameElement();
        // Only index definitions carry uniqueness; every other key kind stores false.
        boolean unique = false;
        if (psi instanceof SqlIndexDefinition) {
            unique = ((SqlIndexDefinition)psi).isUnique();
        }
        return new SqlTableKeyStub<T>(parentStub, this, asStringRef(nameElement), keyText==null? null : StringRef.fromString(keyText), unique);
    }

    @Override
    public void indexStub(@NotNull SqlTableKeyStub stub, @NotNull IndexSink sink) {
        indexNamedStub(stub, SqlAllNameIndex.KEY, sink);
    }

    @Override
    public void serialize(@NotNull SqlTableKeyStub stub, @NotNull StubOutputStream dataStream) throws IOException {
        dataStream.writeName(stub.getName());
        dataStream.writeName(stub.getKeyText());
        dataStream.writeBoolean(stub.isUnique());
    }

    @Override
    @NotNull
    public SqlTableKeyStub<T> deserialize(@NotNull StubInputStream dataStream, StubElement parentStub) throws IOException {
        // Arguments are read left to right, matching serialize: the name, then the key text, then
        // the unique flag.
        return new SqlTableKeyStub<T>(parentStub, this, dataStream.readName(), dataStream.readName(), dataStream.readBoolean());
    }

    static String tableColumnList(String tableName, Iterable<String> columnNames) {
        // With no columns the text is just the table name; table "t" with columns a and b gives
        // "t(a,b)".
        return Iterables.isEmpty(columnNames) ? tableName : tableName + "(" + StringUtil.join(columnNames, ",") + ")";
    }
}
