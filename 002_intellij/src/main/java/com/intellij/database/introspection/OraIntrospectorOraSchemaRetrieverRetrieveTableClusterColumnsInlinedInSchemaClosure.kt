/*
 * Copies the aggregated cluster column lists onto the schema's tables, matching them by table
 * name.
 */
package com.intellij.database.introspection

import com.intellij.database.model.ModelModifier
import com.intellij.database.model.basic.BasicSchema
import com.intellij.database.model.oracle.OraModSchema
import com.intellij.database.model.oracle.OraModTable

class OraIntrospectorOraSchemaRetrieverRetrieveTableClusterColumnsInlinedInSchemaClosure(private val aggregator : StringListAggregator) : ModelModifier<BasicSchema> {
  override fun perform(element: BasicSchema) {
    val schema = element as OraModSchema
    for ((tableName, colNames) in aggregator.result) {
      // An aggregated table name with no matching table is ignored, and tables absent from the
      // result keep their old column names.
      val table = schema.tables.get(tableName) ?: continue
      table.clusterColNames = colNames
    }
  }
}
