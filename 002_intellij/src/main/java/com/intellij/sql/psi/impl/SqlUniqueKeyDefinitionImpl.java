/*
 * Represents a unique key definition in a table, built either from a parsed tree node or from a
 * stub, and always classified as a key object kind.
 */
package com.intellij.sql.psi.impl;

import com.intellij.database.model.ObjectKind;
import com.intellij.lang.ASTNode;
import com.intellij.sql.psi.SqlCompositeElementTypes;
import com.intellij.sql.psi.SqlTableKeyDefinition;
import com.intellij.sql.psi.stubs.SqlTableKeyStub;

import org.jetbrains.annotations.NotNull;

public class SqlUniqueKeyDefinitionImpl extends SqlKIFKImpl<SqlTableKeyStub<?>> implements SqlTableKeyDefinition {

    public SqlUniqueKeyDefinitionImpl(@NotNull ASTNode node) {
        super(node);
    }

    public SqlUniqueKeyDefinitionImpl(SqlTableKeyStub stub) {
        // The stub path fixes the element type to the unique key definition type.
        super(stub, SqlCompositeElementTypes.SQL_UNIQUE_KEY_DEFINITION);
    }

    @NotNull
    @Override
    public ObjectKind getKind() {
        return ObjectKind.KEY;
    }
}
