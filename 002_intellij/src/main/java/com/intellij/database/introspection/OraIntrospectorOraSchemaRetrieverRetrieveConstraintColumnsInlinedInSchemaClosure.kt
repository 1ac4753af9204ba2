/*
 * Assigns aggregated column name lists to named constraints of tables in an Oracle schema and
 * queues each changed table in the retriever for detail reordering.
 */
package com.intellij.database.introspection

import com.intellij.database.model.ModelModifier
import com.intellij.database.model.basic.BasicSchema
import com.intellij.database.model.oracle.OraModSchema
import com.intellij.database.util.unPair

class OraIntrospectorOraSchemaRetrieverRetrieveConstraintColumnsInlinedInSchemaClosure(private val retriever: OraIntrospector.OraSchemaRetriever, private val agg: StringListAggregator) :
  ModelModifier<BasicSchema> {
  private fun perform(schema: OraModSchema) {
    for ((key, colNames) in agg.result) {
      // key holds table name and constraint name joined by '\uffff'
      val (tableName, constraintName) = unPair(key, '\uffff')
      // Keys lacking either part, or naming a table or constraint absent from the model, are
      // skipped.
      if (tableName.isEmpty() || constraintName.isEmpty()) continue
      val table = schema.tables[tableName] ?: continue
      val constraint = table.findModConstraint(constraintName) ?: continue
      constraint.setColNames(colNames)
      retriever.tablesToReorderDetails.add(table)
    }
  }

  override fun perform(schema: BasicSchema) {
    return perform(schema as OraModSchema)
  }
}
