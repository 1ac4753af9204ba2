/*
 * Copies check constraint rows into an Oracle schema. For each row it creates or reuses the owning
 * table and the check by name, then overwrites the check's predicate, surrogate flag, timestamp
 * and column list.
 */
package com.intellij.database.introspection

import com.intellij.database.model.ModelModifier
import com.intellij.database.model.basic.BasicSchema
import com.intellij.database.model.oracle.OraModCheck
import com.intellij.database.model.oracle.OraModSchema
import com.intellij.database.model.oracle.OraModTable

class OraSchemaRetrieverChecksModifier(private val cks: List<*> /*List<OneCheck>*/) : ModelModifier<BasicSchema> {
  override fun perform(schema: BasicSchema) {
    schema as OraModSchema
    for (ck0 in cks) {
      // Each element has to be a OneCheck, or this cast throws ClassCastException.
      val ck = ck0 as OraIntroQueries.OneCheck
      if (ck.predicate == null) {
        //skip checks without a predicate
        continue
      }
      else if (ck.is_surrogate_name &&
               AUTO_NOT_NULL_CHECK_PATTERN.matcher(ck.predicate!!).matches()) {
        //skip auto-generated not null checks
        continue
      }
      val table = schema.tables.createOrGet(ck.table_name) as OraModTable
      val check = table.checks.createOrGet(ck.constraint_name) as OraModCheck
      // The column list is always reset to empty, which discards any columns left from an earlier
      // pass.
      check.colNames = listOf()
      check.setNameSurrogate(ck.is_surrogate_name)
      check.predicate = ck.predicate
      check.modifiedTimestamp = ck.modified_timestamp
    }
  }
}
