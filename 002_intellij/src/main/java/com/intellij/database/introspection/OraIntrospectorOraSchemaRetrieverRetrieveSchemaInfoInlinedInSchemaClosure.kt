/*
 * Copies the schema's object id and its created and modified timestamps from one info row onto the
 * Oracle schema model.
 */
package com.intellij.database.introspection

import com.intellij.database.model.ModelModifier
import com.intellij.database.model.basic.BasicSchema
import com.intellij.database.model.oracle.OraModSchema

internal class OraIntrospectorOraSchemaRetrieverRetrieveSchemaInfoInlinedInSchemaClosure(private val info: OraIntroQueries.OneSchemaInfo) : ModelModifier<BasicSchema> {
  @Override
  override fun perform(schema: BasicSchema) {
    // The cast result shadows the parameter under the same name.
    val schema = schema as OraModSchema
    schema.setObjectId(info.user_id)
    schema.setCreatedTimestamp(info.created_timestamp)
    schema.setModifiedTimestamp(info.modified_timestamp)
  }
}
