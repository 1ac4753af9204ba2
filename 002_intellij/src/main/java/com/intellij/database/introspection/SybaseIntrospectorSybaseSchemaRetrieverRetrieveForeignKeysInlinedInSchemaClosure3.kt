/*
 * Calls finish on the foreign-key family of every table in the schema, closing the sync-pending
 * marking done by the first foreign-key closure.
 */
package com.intellij.database.introspection

import com.intellij.database.model.ModelModifier
import com.intellij.database.model.basic.BasicSchema
import com.intellij.database.model.sybase.SybaseModSchema
import com.intellij.database.model.sybase.SybaseModTable

class SybaseIntrospectorSybaseSchemaRetrieverRetrieveForeignKeysInlinedInSchemaClosure3 : ModelModifier<BasicSchema> {
  override fun perform(schema: BasicSchema) {
    schema as SybaseModSchema
    for (tbl: SybaseModTable in schema.tables) {
      tbl.foreignKeys.finish()
    }
  }
}
