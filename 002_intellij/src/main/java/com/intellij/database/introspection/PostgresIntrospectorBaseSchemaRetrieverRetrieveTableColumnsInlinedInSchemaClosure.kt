/*
 * Runs the retriever's processColumns on a schema element as a ModelModifier. The introspected
 * column rows are handed over as an untyped list, without inspection here.
 */
package com.intellij.database.introspection

import com.intellij.database.introspection.PostgresIntrospectorBase.SchemaRetriever
import com.intellij.database.model.ModelModifier
import com.intellij.database.model.basic.BasicSchema
import com.intellij.database.model.postgresbase.PostgresBaseModSchema

class PostgresIntrospectorBaseSchemaRetrieverRetrieveTableColumnsInlinedInSchemaClosure constructor(
  private val retriever: SchemaRetriever<*>,
  private val cols: List<*>
) : ModelModifier<BasicSchema> {
  override fun perform(element: BasicSchema) {
    val schema = element as PostgresBaseModSchema
    retriever.processColumns(cols, schema)
  }
}
