/*
 * Writes fetched view rows into one Oracle schema: each row is renewed in the schema's views by
 * object id and name, gets its modifiable flag, invalid state and both timestamps, and is added to
 * the retriever's affectedDepObjects.
 */
package com.intellij.database.introspection

import com.intellij.database.model.ModelModifier
import com.intellij.database.model.basic.BasicSchema
import com.intellij.database.model.oracle.OraModSchema
import com.intellij.database.model.oracle.OraModView

class OraIntrospectorOraSchemaRetrieverRetrieveViewsInlinedInSchemaClosure(private val retriever: OraIntrospector.OraSchemaRetriever,
                                                                            private val views: List<OraIntroQueries.OneView>) : ModelModifier<BasicSchema> {
  override fun perform(schema: BasicSchema) {
    // A schema that is not an OraModSchema fails this cast.
    schema as OraModSchema
    for (view in views) {
      val result = schema.views.renew(view.object_id, view.view_name) as OraModView
      result.setModifiable(view.modifiable)
      result.isInvalid = view.is_invalid
      result.setCreatedAndModifiedTimestamps(view.created_timestamp, view.modified_timestamp)
      retriever.affectedDepObjects.add(result)
    }
  }
}
