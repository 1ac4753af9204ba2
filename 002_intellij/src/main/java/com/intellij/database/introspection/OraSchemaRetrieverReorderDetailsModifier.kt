/*
 * Re-sorts the child collections of each table the schema retriever listed for reordering. Full
 * tables get their columns, indices, keys, foreign keys and checks sorted, while table-like
 * objects get only their columns sorted.
 */
package com.intellij.database.introspection

import com.intellij.database.model.ModelModifier
import com.intellij.database.model.basic.BasicSchema
import com.intellij.database.model.oracle.OraModLikeTable
import com.intellij.database.model.oracle.OraModSchema
import com.intellij.database.model.oracle.OraModTable

class OraSchemaRetrieverReorderDetailsModifier(private val retriever: OraIntrospector.OraSchemaRetriever) : ModelModifier<BasicSchema> {
  override fun perform(schema: BasicSchema) {
    schema as OraModSchema
    for (table in retriever.tablesToReorderDetails) {
      // when takes the first branch that matches, so an object matching both types gets the full
      // sort. Objects matching neither type are skipped.
      when (table) {
        is OraModTable -> {
          table.columns.sort()
          table.indices.sort()
          table.keys.sort()
          table.foreignKeys.sort()
          table.checks.sort()
        }
        is OraModLikeTable -> {
          (table as OraModLikeTable).columns.sort()
        }
      }
    }
  }
}
