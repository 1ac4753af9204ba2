package com.intellij.database.introspection

import com.intellij.database.introspection.PostgresIntrospectorBase.SchemaRetriever
import com.intellij.database.model.ModelModifier
import com.intellij.database.model.basic.BasicSchema
import com.intellij.database.model.postgresbase.PostgresBaseModSchema

class PostgresIntrospectorBaseSchemaRetrieverRetrieveInlinedInSchemaClosure2(private val retriever: SchemaRetriever<*>) : ModelModifier<BasicSchema> {
  override fun perform(element: BasicSchema) {
    val schema = element as PostgresBaseModSchema
    // copies the state number and timestamp taken at the beginning of the introspection into the schema
    schema.introspectionStateNumber = retriever.myBeginIntrospectionSchemaStateNumber
    schema.introspectionTimestamp = retriever.myBeginIntrospectionTimestamp
  }
}
