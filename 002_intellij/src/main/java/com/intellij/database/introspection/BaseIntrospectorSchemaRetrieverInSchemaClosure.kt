/*
 * Adapts a Kotlin function on a schema into a ModelModifier, and perform forwards the schema to
 * it.
 */
package com.intellij.database.introspection

import com.intellij.database.model.ModelModifier
import com.intellij.database.model.basic.BasicSchema

class BaseIntrospectorSchemaRetrieverInSchemaClosure(private val modifier: (BasicSchema) -> Unit) : ModelModifier<BasicSchema> {
  override fun perform(schema: BasicSchema) = modifier(schema)
}
