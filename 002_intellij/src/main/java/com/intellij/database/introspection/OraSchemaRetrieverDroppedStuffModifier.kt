/*
 * Removes from one Oracle schema the objects that dropUnexistentObjectsInSchema finds missing from
 * the given identifier set.
 */
package com.intellij.database.introspection

import com.intellij.database.model.ModelModifier
import com.intellij.database.model.basic.BasicSchema
import com.intellij.database.model.oracle.OraModSchema
import gnu.trove.TLongHashSet

class OraSchemaRetrieverDroppedStuffModifier(
  private val identifiers: TLongHashSet
) : ModelModifier<BasicSchema> {
  override fun perform(schema: BasicSchema) {
    schema as OraModSchema
    dropUnexistentObjectsInSchema(schema, identifiers)
  }
}
