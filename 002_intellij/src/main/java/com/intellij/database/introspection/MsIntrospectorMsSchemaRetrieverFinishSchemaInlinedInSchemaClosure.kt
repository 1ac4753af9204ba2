/*
 * Stamps the MS schema with the retriever's introspectionBeginTimestamp.
 */
package com.intellij.database.introspection

import com.intellij.database.model.ModelModifier
import com.intellij.database.model.basic.BasicSchema
import com.intellij.database.model.mssql.MsModSchema

internal class MsIntrospectorMsSchemaRetrieverFinishSchemaInlinedInSchemaClosure(private val retriever: MsIntrospector.MsSchemaRetriever) : ModelModifier<BasicSchema> {

  override fun perform(schema: BasicSchema) {
    val msSchema = schema as MsModSchema
    // The value is read from the retriever when perform runs, not when this edit is built.
    msSchema.setIntrospectionTimestamp(retriever.introspectionBeginTimestamp)
  }
}
