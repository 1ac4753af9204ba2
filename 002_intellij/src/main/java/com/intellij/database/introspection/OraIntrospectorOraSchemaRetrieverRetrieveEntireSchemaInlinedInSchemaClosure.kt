/*
 * Stores on an Oracle schema the timestamp, given at construction, at which retrieval of the whole
 * schema began.
 */
package com.intellij.database.introspection

import com.intellij.database.model.ModelModifier
import com.intellij.database.model.basic.BasicSchema
import com.intellij.database.model.oracle.OraModSchema
import java.sql.Timestamp

class OraIntrospectorOraSchemaRetrieverRetrieveEntireSchemaInlinedInSchemaClosure(private val beginTimestamp: Timestamp) : ModelModifier<BasicSchema> {
  private fun perform(schema: OraModSchema) {
    schema.setIntrospectionTimestamp(beginTimestamp)
  }

  override fun perform(schema: BasicSchema) {
    return perform(schema as OraModSchema)
  }
}
