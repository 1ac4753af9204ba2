/*
 * Resets an Oracle schema before it is read again. It drops all children, sets the creation,
 * modification and introspection timestamps to null, and clears the schema's sources version in
 * the retriever's model.
 */
package com.intellij.database.introspection

import com.intellij.database.model.ModelModifier
import com.intellij.database.model.basic.BasicSchema
import com.intellij.database.model.oracle.OraModModel
import com.intellij.database.model.oracle.OraModSchema

class OraSchemaRetrieverClearModifier(private val retriever: OraIntrospector.OraSchemaRetriever) : ModelModifier<BasicSchema> {
  override fun perform(schema: BasicSchema) {
    schema as OraModSchema
    schema.dropChildren()
    schema.createdTimestamp = null
    schema.modifiedTimestamp = null
    schema.introspectionTimestamp = null
    (retriever.model as OraModModel).setSchemaSourcesVersion(schema, null)
  }
}
