/*
 * Fills in foreign keys on schema tables from query rows. Each row finds its table by object id
 * when table_id is positive, and by table_name otherwise. It then creates or reuses the key named
 * constraint_name and overwrites its reference, deferrability, delete rule and timestamp. Rows
 * whose table is missing are skipped.
 */
package com.intellij.database.introspection

import com.intellij.database.model.ModelModifier
import com.intellij.database.model.basic.BasicSchema
import com.intellij.database.model.oracle.OraModSchema
import com.intellij.database.model.properties.CascadeRule

class OraIntrospectorOraSchemaRetrieverRetrieveForeignKeysInlinedInSchemaClosure(private val fks: MutableList<OraIntroQueries.OneForeignKey>) : ModelModifier<BasicSchema> {
  override fun perform(schema: BasicSchema) {
    schema as OraModSchema
    val database = schema.dbParent
    for (fk in fks) {
      val table = if (fk.table_id > 0L) schema.tables.getByObjectId(fk.table_id) else schema.tables[fk.table_name]
      if (table != null) {
        val fkey = table.foreignKeys.createOrGet(fk.constraint_name)
        // Column names are reset to empty; this closure does not fill them.
        fkey.colNames = emptyList()
        // If the row carries no referenced schema name, the name is looked up by ref_schema_id
        // among the database's schemas, and it stays null if none matches.
        fkey.refSchemaName = fk.ref_schema_name ?: database.schemas.getByObjectId(fk.ref_schema_id)?.name
        fkey.refTableName = fk.ref_table_name
        fkey.refKeyName = fk.ref_key_name
        fkey.setNameSurrogate(fk.is_surrogate_name)
        fkey.isDeferrable = fk.is_deferrable
        fkey.isInitiallyDeferred = fk.is_initially_deferred
        fkey.onDelete = when (fk.cascade_rule) {
          'C' -> CascadeRule.cascade
          'N' -> CascadeRule.set_null
          else -> CascadeRule.restrict
        }
        fkey.modifiedTimestamp = fk.modified_timestamp
      }
    }
  }
}
