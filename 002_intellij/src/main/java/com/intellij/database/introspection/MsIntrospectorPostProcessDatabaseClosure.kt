/*
 * Resolves foreign keys of a database in a second pass. Each foreign key that has no referenced
 * key yet is matched by its referenced column names against the keys of the referenced table,
 * found by object id in its referenced schema.
 */
package com.intellij.database.introspection

import com.intellij.database.model.ModelModifier
import com.intellij.database.model.mssql.MsModDatabase
import com.intellij.database.model.mssql.MsSchema
import com.intellij.database.model.mssql.MsTable

internal object MsIntrospectorPostProcessDatabaseClosure : ModelModifier<MsModDatabase> {
  override fun perform(database: MsModDatabase) {
    for (schema in database.schemas) {
      for (table in schema.tables) {
        for (fk in table.foreignKeys) {
          if (fk.refKey == null) {
            val refSchema = fk.refSchema
            val refTableId = fk.getRefTableId()

            // A null or non-MsSchema referenced schema, or a referenced table id of
            // Long.MIN_VALUE, skips the key.
            if (refSchema != null && refSchema is MsSchema && refTableId != Long.MIN_VALUE) {
              val refTable = refSchema.tables.getByObjectId(refTableId) as MsTable?

              val refKey = refTable?.let { it.findKeyByColumns(fk.refColNames) }

              // This is null when the table or a matching key is missing.
              fk.refKeyName = refKey?.realName
            }
          }
        }
      }
    }
  }
}
