/*
 * Applied to an Oracle model root, this passes the names array and the root's schemas to the
 * introspector's processNames with its flag set to true.
 */
package com.intellij.database.introspection

import com.intellij.database.model.ModelModifier
import com.intellij.database.model.oracle.OraModRoot

internal class OraIntrospectorOraSchemaRetrieverRetrieveFragmentNewObjectNamesClosure(
  private val retriever: OraIntrospector.OraSchemaRetriever,
  val items: Array<String>,
) : ModelModifier<OraModRoot> {
  override fun perform(root: OraModRoot) {
    retriever.introspector.processNames(items, root.schemas, true)
  }
}
