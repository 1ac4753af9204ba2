/*
 * Sets enum labels on data types already in the schema, keyed by type object id; ids that match no
 * type change nothing.
 */
package com.intellij.database.introspection

import com.intellij.database.model.ModelModifier
import com.intellij.database.model.basic.BasicSchema
import com.intellij.database.model.postgres.PostgresModSchema

internal class PostgresIntrospectorMySchemaRetrieverRetrieveEnumLabelsInlinedInSchemaClosure(
  private val els: Map<Long, Array<String>>
) : ModelModifier<BasicSchema> {
  override fun perform(schema: BasicSchema) {
    val pgSchema = schema as PostgresModSchema
    for ((id, labels) in els) {
      // Id 0 is skipped, as is a null or empty array, which keeps any labels already set.
      if (id == 0L) continue
      if (!labels.isNullOrEmpty()) pgSchema.defTypes.getByObjectId(id)?.labels = listOf(*labels)
    }
  }
}
