/*
 * Stub element type for SQL table definitions. createStub captures the table name, the text of an
 * optional query expression and, for inheriting tables, one array of ancestor reference texts per
 * inheritance method. serialize and deserialize write and read the same three parts in the same
 * order, with the ancestor matrix handled by the private helper pairs below. Stubs are indexed by
 * name under SqlTableNameIndex.
 */
package com.intellij.sql.psi.stubs;

import com.intellij.psi.stubs.IndexSink;
import com.intellij.psi.stubs.StubElement;
import com.intellij.psi.stubs.StubInputStream;
import com.intellij.psi.stubs.StubOutputStream;
import com.intellij.sql.psi.SqlExpression;
import com.intellij.sql.psi.SqlInheritedTableDefinition;
import com.intellij.sql.psi.SqlReferenceExpression;
import com.intellij.sql.psi.SqlTableDefinition;
import com.intellij.util.NotNullFunction;
import com.intellij.util.io.StringRef;

import java.io.IOException;
import java.util.List;

import org.jetbrains.annotations.NonNls;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class SqlTableElementType extends SqlStubElementType<SqlTableStub, SqlTableDefinition> {
    public static final NotNullFunction<String, SqlTableElementType> FACTORY = SqlTableElementType::new;

    public SqlTableElementType(@NonNls @NotNull String debugName) {
        super(debugName);
    }

    @Override
    @NotNull
    public SqlTableStub createStub(@NotNull SqlTableDefinition psi, StubElement parentStub) {
        // This stays null for tables that do not inherit, which the stub and the serializer treat
        // as having no ancestor data.
        StringRef[][] ancestorRefs = null;
        if (psi instanceof SqlInheritedTableDefinition) {
            SqlInheritedTableDefinition inherited = (SqlInheritedTableDefinition)psi;
            Object[] methods = inherited.getInheritanceMethods();
            // Row i lines up with inheritance method i, so SqlTableStub.getAncestorRefs(i) can
            // rebuild the references for that same method.
            ancestorRefs = new StringRef[methods.length][];
            for (int i = 0; i < methods.length; i++) {
                List<SqlReferenceExpression> ancestors = inherited.getAncestors(methods[i]);
                // Empty ancestor lists share the constant empty array instead of allocating a new
                // one.
                ancestorRefs[i] = ancestors.isEmpty() ? StringRef.EMPTY_ARRAY : new StringRef[ancestors.size()];
                for (int j = 0; j < ancestors.size(); j++) {
                    ancestorRefs[i][j] = StringRef.fromString(ancestors.get(j).getText());
                }
            }
        }
        SqlExpression expression = psi.getQueryExpression();
        // A missing query expression is stored as null text.
        return new SqlTableStub(parentStub, this, asStringRef(psi.getNameElement()), expression==null? null : StringRef.fromString(expression.getText()), ancestorRefs);
    }

    @Override
    public void serialize(@NotNull SqlTableStub stub, @NotNull StubOutputStream dataStream) throws IOException {
        dataStream.writeName(stub.getName());
        dataStream.writeName(stub.getExpressionText());
        writeStringsArray(dataStream, stub.getAncestorTextRefs());
    }

    @Override
    @NotNull
    public SqlTableStub deserialize(@NotNull StubInputStream dataStream, StubElement parentStub) throws IOException {
        return new SqlTableStub(parentStub, this, dataStream.readName(), dataStream.readName(), readStringsArray(dataStream));
    }

    @Override
    public void indexStub(@NotNull SqlTableStub stub, @NotNull IndexSink sink) {
        indexNamedStub(stub, SqlTableNameIndex.KEY, sink);
    }

    /**
     * Writes a row count followed by each row. A null matrix is written as count 0, so it reads
     * back as null; a non-null matrix of length zero also reads back as null.
     */
    private static void writeStringsArray(@NotNull StubOutputStream dataStream, @Nullable StringRef[][] refs) throws IOException {
        if (refs == null) {
            dataStream.writeVarInt(0);
        }
        else {
            dataStream.writeVarInt(refs.length);
            for (StringRef[] ref : refs) {
                writeStrings(dataStream, ref);
            }
        }
    }

    /**
     * Each row is written as its length followed by its names; for example, {"a","b"} becomes 2,
     * a, b.
     */
    private static void writeStrings(@NotNull StubOutputStream dataStream, @NotNull StringRef[] refs) throws IOException {
        dataStream.writeVarInt(refs.length);
        for (StringRef ref : refs) {
            dataStream.writeName(ref.getString());
        }
    }

    @NotNull
    private static StringRef[] readStrings(@NotNull StubInputStream dataStream) throws IOException {
        int len = dataStream.readVarInt();
        // An empty row comes back as the shared empty array, matching what createStub stores.
        if (len == 0) return StringRef.EMPTY_ARRAY;
        StringRef[] res = new StringRef[len];
        for (int i = 0; i < res.length; i++) {
            res[i] = dataStream.readName();
        }
        return res;
    }

    @Nullable
    private static StringRef[][] readStringsArray(@NotNull StubInputStream dataStream) throws IOException {
        // A count of 0 means there is no matrix, so null is returned rather than an empty array.
        int len = dataStream.readVarInt();
        if (len == 0) {
            return null;
        }
        else {
            StringRef[][] res = new StringRef[len][];
            for (int i = 0; i < res.length; i++) {
                res[i] = readStrings(dataStream);
            }
            return res;
        }
    }
}
