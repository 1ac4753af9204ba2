/*
 * Stub for a SQL table definition that keeps its query expression and ancestor references as text
 * and turns them back into PSI only on request. getQueryExpression and getAncestorRefs parse the
 * stored text against the table's PSI and dialect. They cache the result in mutable fields so
 * later calls reuse it, while the name is handled by SqlNamedElementStub.
 */
package com.intellij.sql.psi.stubs;

import com.intellij.openapi.util.text.StringUtil;
import com.intellij.psi.stubs.StubElement;
import com.intellij.sql.psi.SqlCompositeElementTypes;
import com.intellij.sql.psi.SqlExpression;
import com.intellij.sql.psi.SqlReferenceExpression;
import com.intellij.sql.psi.SqlTableDefinition;
import com.intellij.sql.psi.impl.SqlImplUtil;
import com.intellij.sql.psi.impl.SqlPsiElementFactory;
import com.intellij.util.containers.ContainerUtil;
import com.intellij.util.io.StringRef;

import java.util.Collections;
import java.util.List;

import org.jetbrains.annotations.NotNull;

public class SqlTableStub extends SqlNamedElementStub<SqlTableDefinition> {
    private final StringRef myExpressionText;
    private final StringRef[][] myAncestorTextRefs;
    private SqlExpression myExpression;
    /**
     * Lazily filled cache with one slot per row of myAncestorTextRefs; it is null when the stub
     * has no ancestor data.
     */
    private List<SqlReferenceExpression>[] myAncestorRefs;

    protected SqlTableStub(StubElement parent, @NotNull SqlTableElementType elementType, StringRef name, StringRef expressionText, StringRef[][] ancestorRefs) {
        super(parent, elementType, name);
        myExpressionText = expressionText;
        myAncestorTextRefs = ancestorRefs;
        //noinspection unchecked
        myAncestorRefs = ancestorRefs == null ? null : new List[ancestorRefs.length];
    }

    public String getExpressionText() {
        return myExpressionText == null ? null : myExpressionText.getString();
    }

    public StringRef[][] getAncestorTextRefs() {
        return myAncestorTextRefs;
    }

    public SqlExpression getQueryExpression() {
        if (myExpression == null) {
            String text = getExpressionText();
            // Null or empty text leaves the cache null, so the method returns null.
            if (StringUtil.isNotEmpty(text)) {
                SqlTableDefinition psi = getPsi();
                myExpression = SqlPsiElementFactory.createQueryExpressionFromText(text, SqlImplUtil.getSqlDialectSafe(psi), psi);
            }
        }
        return myExpression;
    }

    public @NotNull
    List<SqlReferenceExpression> getAncestorRefs(int idx) {
        // Out-of-range indexes and stubs without ancestor data both yield an empty list instead of
        // failing.
        if (myAncestorRefs == null || (idx < 0) || (idx >= myAncestorRefs.length)) {
            return Collections.emptyList();
        }
        // A null slot means this row has not been parsed yet. Each stored text becomes a table
        // reference, parsed in the definition's dialect with the PSI as context.
        if (myAncestorRefs[idx] == null) {
            StringRef[] refs = myAncestorTextRefs[idx];
            SqlTableDefinition psi = getPsi();
            myAncestorRefs[idx] = ContainerUtil.newArrayListWithCapacity(refs.length);
            for (StringRef ref : refs) {
                myAncestorRefs[idx].add(SqlPsiElementFactory.createReferenceFromText(ref.getString(), SqlImplUtil.getSqlDialectSafe(psi), SqlCompositeElementTypes.SQL_TABLE_REFERENCE, psi));
            }
        }
        return myAncestorRefs[idx];
    }
}
