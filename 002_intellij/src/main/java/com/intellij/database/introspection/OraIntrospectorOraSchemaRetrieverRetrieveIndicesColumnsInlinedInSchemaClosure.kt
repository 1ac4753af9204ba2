/*
 * Applies aggregated index column lists to indices that already exist in the schema. Each key is
 * split into a table name and an index name. When both are found, the retriever applies the value
 * to that index and queues the table for detail reordering.
 */
package com.intellij.database.introspection

import com.intellij.database.model.ModelModifier
import com.intellij.database.model.basic.BasicSchema
import com.intellij.database.model.oracle.OraModSchema

class OraIntrospectorOraSchemaRetrieverRetrieveIndicesColumnsInlinedInSchemaClosure(private val retriever: OraIntrospector.OraSchemaRetriever,
                                                                                    private val columns: StringListAggregator) : ModelModifier<BasicSchema> {
  override fun perform(schema: BasicSchema) {
    schema as OraModSchema
    for ((key, value) in columns.result.entries) {
      // keys are "<table>\uffff<index>"
      val dPos = key.indexOf('\uffff')
      if (dPos < 0) continue
      val tableName = key.substring(0, dPos)
      val indexName = key.substring(dPos + 1)
      val t = schema.tables[tableName]
      if (t != null) {
        val index = t.indices[indexName]
        if (index != null) {
          retriever.applyIndexingItems(t, index, value)
          retriever.tablesToReorderDetails.add(t)
        }
      }
    }
  }
}
