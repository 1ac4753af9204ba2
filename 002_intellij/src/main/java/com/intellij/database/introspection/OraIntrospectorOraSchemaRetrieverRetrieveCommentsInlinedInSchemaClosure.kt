/*
 * Resets the stored comments hash of an Oracle schema to zero, without loading or changing any
 * comment.
 */
package com.intellij.database.introspection

import com.intellij.database.model.ModelModifier
import com.intellij.database.model.basic.BasicSchema
import com.intellij.database.model.oracle.OraModSchema

class OraIntrospectorOraSchemaRetrieverRetrieveCommentsInlinedInSchemaClosure : ModelModifier<BasicSchema> {
  private fun perform(schema: OraModSchema) {
    schema.setCommentsHash(0)
  }

  override fun perform(schema: BasicSchema) {
    return perform(schema as OraModSchema)
  }
}
