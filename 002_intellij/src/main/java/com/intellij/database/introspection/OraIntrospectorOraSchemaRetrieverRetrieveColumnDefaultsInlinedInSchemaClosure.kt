/*
 * Writes retrieved default expressions onto columns already present in the schema's tables.
 */
package com.intellij.database.introspection

import com.intellij.database.introspection.OraIntroQueries.OneColumnDefault
import com.intellij.database.model.ModelModifier
import com.intellij.database.model.basic.BasicSchema
import com.intellij.database.model.oracle.OraModSchema

class OraIntrospectorOraSchemaRetrieverRetrieveColumnDefaultsInlinedInSchemaClosure(private val rows: List<OneColumnDefault>) : ModelModifier<BasicSchema> {
  private fun perform(schema: OraModSchema) {
    for (col in rows) {
      // Rows naming a table or column absent from the model are skipped, so columns must be loaded
      // before this runs.
      val table = schema.tables[col.table_name] ?: continue
      val column = table.columns[col.column_name] ?: continue
      column.defaultExpression = col.default_expression
    }
  }

  override fun perform(schema: BasicSchema) {
    return perform(schema as OraModSchema)
  }
}
