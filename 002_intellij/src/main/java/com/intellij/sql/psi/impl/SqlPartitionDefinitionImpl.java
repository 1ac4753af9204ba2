/*
 * Tree element for a partition definition, reported as a partition object and named by its
 * identifier child.
 */
package com.intellij.sql.psi.impl;

import com.intellij.database.model.ObjectKind;
import com.intellij.lang.ASTNode;
import com.intellij.sql.psi.SqlDbElementType;
import com.intellij.sql.psi.SqlIdentifier;
import com.intellij.sql.psi.SqlNameElement;
import com.intellij.sql.psi.SqlPartitionDefinition;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class SqlPartitionDefinitionImpl extends SqlDefinitionImpl implements SqlPartitionDefinition {
    public SqlPartitionDefinitionImpl(@NotNull ASTNode node) {
        super(node);
    }

    @Override
    @Nullable
    public SqlNameElement getNameElement() {
        // The first identifier child is the name, and the result is null when the definition has
        // none.
        return (SqlNameElement)findChildByClass(SqlIdentifier.class);
    }

    @NotNull
    @Override
    public ObjectKind getKind() {
        return SqlDbElementType.PARTITION;
    }
}
