/*
 * For each introspected row, creates or refreshes a defined data type in the schema, keyed by its
 * object id and name. The retriever then fills in the type's details from that row.
 */
package com.intellij.database.introspection

import com.intellij.database.introspection.PostgresIntroQueries.OneDataType
import com.intellij.database.introspection.PostgresIntrospectorBase.SchemaRetriever
import com.intellij.database.model.ModelModifier
import com.intellij.database.model.basic.BasicSchema
import com.intellij.database.model.postgresbase.PostgresBaseModSchema

class PostgresIntrospectorBaseSchemaRetrieverRetrieveDataTypesInlinedInSchemaClosure(
  private val retriever: SchemaRetriever<*>,
  private val dts: List<OneDataType>
): ModelModifier<BasicSchema> {
  override fun perform(element: BasicSchema) {
    val sc = element as PostgresBaseModSchema
    for (dt in dts) {
      val dataType = sc.defTypes.renew(dt.type_id, dt.type_name)
      retriever.processDataType(dataType, dt, sc)
    }
  }
}
