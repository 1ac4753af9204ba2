/*
 * Applies check-constraint rows to the tables they name and then sorts each touched table's
 * checks. Checks are only renewed, never marked pending, so checks missing from the rows stay in
 * the model.
 */
package com.intellij.database.introspection

import com.intellij.database.model.ModelModifier
import com.intellij.database.model.basic.BasicSchema
import com.intellij.database.model.mssql.MsModLikeTable
import com.intellij.database.model.mssql.MsModSchema

import java.util.Collections

internal class MsIntrospectorMsSchemaRetrieverProcessCheckConstraintsInlinedInSchemaClosure(private val constraints: List<MsIntroQueries.OneCheckConstraints>) : ModelModifier<BasicSchema> {

  override fun perform(schema: BasicSchema) {
    val msSchema = schema as MsModSchema
    // Sized to the row count; the set keeps each table once, so each table is sorted only once.
    val affectedTables = HashSet<MsModLikeTable>(constraints.size)
    for (c in constraints) {
      // Rows whose table_id matches no table in this schema are skipped.
      val table = msSchema.findLikeTableById(c.table_id.toLong())
      if (table != null) {
        val check = table.checks.renew(c.constraint_id, c.name)
        check.setNameSurrogate(c.is_system_named)
        check.setCreatedAndModifiedTimestamps(c.create_date, c.modify_date)
        // A row that names no column yields an empty column list, not a one-item list.
        if (c.column_name != null) check.setColNames(Collections.singletonList(c.column_name)) else check.setColNames(emptyList())
        check.setPredicate(normalizePredicateExpression(c.definition))
        affectedTables.add(table)
      }
    }
    // Sorting runs after all rows are applied, once for each touched table.
    for (table in affectedTables) {
      table.checks.sort()
    }
  }
}
