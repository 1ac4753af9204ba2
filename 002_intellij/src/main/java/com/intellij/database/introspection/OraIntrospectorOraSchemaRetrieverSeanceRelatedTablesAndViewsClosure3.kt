/*
 * Accepts a view only if its name is in the retriever's fragmentNames, which is read on each call,
 * not copied.
 */
package com.intellij.database.introspection

import com.intellij.database.model.oracle.OraModView
import com.intellij.openapi.util.Condition

internal class OraIntrospectorOraSchemaRetrieverSeanceRelatedTablesAndViewsClosure3(private val retriever: OraIntrospector.OraSchemaRetriever) : Condition<OraModView> {
  override fun value(table: OraModView): Boolean {
    return retriever.fragmentNames.contains(table.name)
  }
}
