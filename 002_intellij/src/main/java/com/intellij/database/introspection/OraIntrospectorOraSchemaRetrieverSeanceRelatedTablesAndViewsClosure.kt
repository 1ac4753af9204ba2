/*
 * Accepts a table only if its name is in the retriever's fragmentNames, which is read on each
 * call, not copied.
 */
package com.intellij.database.introspection

import com.intellij.database.model.oracle.OraModTable
import com.intellij.openapi.util.Condition

internal class OraIntrospectorOraSchemaRetrieverSeanceRelatedTablesAndViewsClosure(private val retriever: OraIntrospector.OraSchemaRetriever) : Condition<OraModTable> {
  override fun value(table: OraModTable): Boolean {
    return retriever.fragmentNames.contains(table.name)
  }
}
