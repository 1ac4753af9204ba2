/*
 * Copies the timestamp at which the retriever began introspection onto a Sybase schema.
 */
package com.intellij.database.introspection

import com.intellij.database.model.ModelModifier
import com.intellij.database.model.basic.BasicSchema
import com.intellij.database.model.sybase.SybaseModSchema

class SybaseIntrospectorSybaseSchemaRetrieverFinishSchemaInlinedInSchemaClosure(private val retriever: SybaseIntrospector.SybaseSchemaRetriever) : ModelModifier<BasicSchema> {
  override fun perform(schema: BasicSchema) {
    // The cast throws ClassCastException for any schema that is not a SybaseModSchema.
    schema as SybaseModSchema
    schema.introspectionTimestamp = retriever.introspectionBeginTimestamp
  }
}
