/*
 * A single shared ModelModifier that calls dropChildren on whatever schema it is performed on.
 */
package com.intellij.database.introspection

import com.intellij.database.model.ModelModifier
import com.intellij.database.model.basic.BasicModSchema

internal object BaseIntrospectorSchemaRetrieverClearSchemaClosure : ModelModifier<BasicModSchema> {
  override fun perform(schema: BasicModSchema) = schema.dropChildren()
}
