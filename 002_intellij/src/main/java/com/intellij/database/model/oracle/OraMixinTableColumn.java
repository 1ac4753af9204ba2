/*
 * Adds an identity-sequence lookup and a surrogate rule to Oracle table columns.
 */
package com.intellij.database.model.oracle;

import com.intellij.database.model.SequenceIdentity;
import com.intellij.database.model.basic.BasicColumn;
import com.intellij.database.model.basic.BasicLikeTable;
import com.intellij.database.model.basic.BasicSequence;
import com.intellij.database.model.properties.OraTableType;

import org.jetbrains.annotations.Nullable;

/**
 * Oracle-specific details of a table column.
 */
public interface OraMixinTableColumn extends BasicColumn {
  @Nullable
  @Override
  OraTable getTable();

  @Nullable
  @Override
  default SequenceIdentity getSequenceIdentity() {
    final BasicLikeTable t = getTable();
    if (t == null || !(t instanceof OraTable)) return null;
    final OraTable table = (OraTable)t;
    final OraSchema schema = table.getSchema();
    if (schema == null) return null;
    final long tableId = table.getObjectId();
    if (tableId <= 0) return null;
    // The sequence is found by a name built from the table's object id, so id 73512 gives
    // "ISEQ$$_73512". A missing table or schema, a non-positive id or an absent sequence gives
    // null.
    final String sequenceName = "ISEQ$$_" + tableId;
    final BasicSequence sequence = schema.getSequences().get(sequenceName);
    return sequence != null ? sequence.getSequenceIdentity() : null;
  }

  @Override
  default boolean isElementSurrogate() {
    // Columns of a materialized view log whose names end in $$ are marked as surrogate.
    return getTable().getTableType() == OraTableType.MAT_LOG && this.getName().endsWith("$$");
  }
}
