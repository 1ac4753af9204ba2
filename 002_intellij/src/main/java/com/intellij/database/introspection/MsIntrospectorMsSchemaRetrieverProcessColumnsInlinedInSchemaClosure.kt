/*
 * Applies column rows to tables, looking up a table only when object_id changes from the previous
 * row, so rows for one table are expected to be contiguous. Columns of a table whose first row has
 * position 1 are marked pending. Every table in the caller's affectedTables set then drops its
 * pending columns and is sorted.
 */
package com.intellij.database.introspection

import com.intellij.database.model.ModelModifier
import com.intellij.database.model.SequenceIdentity
import com.intellij.database.model.basic.BasicSchema
import com.intellij.database.model.mssql.MsModLikeStoredColumn
import com.intellij.database.model.mssql.MsModLikeTable
import com.intellij.database.model.mssql.MsModSchema

internal class MsIntrospectorMsSchemaRetrieverProcessColumnsInlinedInSchemaClosure(private val cols: List<MsIntroQueries.OneColumn>,
                                                                                   private val affectedTables: HashSet<MsModLikeTable>) : ModelModifier<BasicSchema> {

  override fun perform(schema: BasicSchema) {
    val msSchema = schema as MsModSchema
    // The table and object id from the previous row, so consecutive rows reuse the lookup.
    var table: MsModLikeTable? = null
    var objectId = 0
    for (col in cols) {
      // Looks up again on a new object_id, or when the last lookup found nothing; e.g. rows for
      // ids 7, 7, 9 look up 7 once and then 9.
      if (objectId != col.object_id || table == null) {
        objectId = col.object_id
        table = msSchema.findLikeTableById(objectId.toLong())
        // The table stays null, so a later row with the same object_id repeats the lookup and is
        // skipped as well.
        if (table == null) continue
        // Only a table's first row, at position 1, marks its columns pending; if the batch starts
        // a table at a later position, its old columns are kept.
        if (col.column_position.toInt() == 1) table.columns.markChildrenAsSyncPending()
        // The set comes from the caller, so tables added to it before this call are also cleaned
        // and sorted at the end.
        affectedTables.add(table)
      }

      val column = table.columns.createOrGet(col.name)
      column.setPosition(col.column_position)
      column.setNotNull(!col.is_nullable)
      val dt = makeDataType(col.type_name, col.max_length, col.precision, col.scale)
      column.setDataType(dt)

      if (column is MsModLikeStoredColumn) {
        // Columns of type timestamp count as computed even when is_computed is false.
        val isTimestamp = col.type_name == "timestamp"
        column.setComputed(col.is_computed || isTimestamp)

        column.setDefaultExpression(normalizeExpression(col.default_expression))

        // Identity is set only when at least one of seed, increment or last value is present.
        if (col.identity_seed_value != null || col.identity_increment_value != null || col.identity_last_value != null) {
          // The next value is the last value plus one, e.g. last 41 gives 42; without a last value
          // it stays null.
          val next = if (col.identity_last_value != null) col.identity_last_value.toLong() + 1 else null
          column.setSequenceIdentity(SequenceIdentity.of(col.identity_seed_value, next, col.identity_increment_value, null))
        }
      }
    }
    // Removes the pending columns, which are the ones no row recreated, in every table of the set.
    for (t in affectedTables) {
      t.columns.removeSyncPendingChildren()
      t.columns.sort()
    }
  }
}
