/*
 * Adapts SchemaRetriever.removeDroppedClasses to the ModelModifier interface so it can run on a
 * schema element. It passes along the set of object ids that still exist.
 */
package com.intellij.database.introspection

import com.intellij.database.introspection.PostgresIntrospectorBase.SchemaRetriever
import com.intellij.database.model.ModelModifier
import com.intellij.database.model.basic.BasicSchema
import com.intellij.database.model.postgresbase.PostgresBaseModSchema
import gnu.trove.TLongHashSet

class PostgresIntrospectorBaseSchemaRetrieverDetermineAndRemoveDroppedClassesInlinedInSchemaClosure<MS : PostgresBaseModSchema>(
  private val retriever: SchemaRetriever<MS>,
  private val existentIds: TLongHashSet
): ModelModifier<BasicSchema> {
  override fun perform(element: BasicSchema) {
    val schema = element as PostgresBaseModSchema
    // The cast to MS is unchecked and erased at runtime, so only the earlier cast to
    // PostgresBaseModSchema can fail here.
    @Suppress("UNCHECKED_CAST")
    retriever.removeDroppedClasses( existentIds, schema as MS)
  }
}
