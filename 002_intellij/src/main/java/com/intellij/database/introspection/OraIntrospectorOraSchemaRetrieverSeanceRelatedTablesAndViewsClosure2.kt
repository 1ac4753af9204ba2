/*
 * Accepts a materialized view only if its name is in the retriever's fragmentNames, which is read
 * on each call, not copied.
 */
package com.intellij.database.introspection

import com.intellij.database.model.oracle.OraModMatView
import com.intellij.openapi.util.Condition

internal class OraIntrospectorOraSchemaRetrieverSeanceRelatedTablesAndViewsClosure2(private val retriever: OraIntrospector.OraSchemaRetriever) : Condition<OraModMatView> {
  override fun value(table: OraModMatView): Boolean {
    return retriever.fragmentNames.contains(table.name)
  }
}
