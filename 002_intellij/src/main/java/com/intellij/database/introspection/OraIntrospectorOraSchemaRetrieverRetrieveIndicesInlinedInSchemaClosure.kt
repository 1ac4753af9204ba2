/*
 * Creates or refreshes indices on schema tables from index query rows. For each row whose table
 * exists, the index is renewed by object id and name, and its flags, tablespace and timestamps are
 * set. The table is then queued in tablesToReorderDetails. Rows for unknown tables are ignored.
 */
package com.intellij.database.introspection

import com.intellij.database.model.ModelModifier
import com.intellij.database.model.basic.BasicSchema
import com.intellij.database.model.oracle.OraModSchema
import com.intellij.database.model.oracle.OraModTable
import com.intellij.database.model.properties.OraTableType

class OraIntrospectorOraSchemaRetrieverRetrieveIndicesInlinedInSchemaClosure(private val retriever: OraIntrospector.OraSchemaRetriever,
                                                                             private val indices: MutableList<OraIntroQueries.OneIndex>) : ModelModifier<BasicSchema> {
  override fun perform(schema: BasicSchema) {
    schema as OraModSchema
    for (ind in indices) {
      val table: OraModTable? = schema.tables[ind.table_name]
      if (table != null) {
        val index = table.indices.renew(ind.object_id, ind.index_name)
        // The name counts as surrogate when it matches SURROGATE_NAME_PATTERN, or whenever the
        // table type is MAT_VIEW, whatever the name is.
        index.setNameSurrogate(ind.index_name.matches(SURROGATE_NAME_PATTERN) || table.tableType == OraTableType.MAT_VIEW)
        index.setUnique(ind.uniqueness)
        index.setClustering(ind.clustering)
        index.setFunctionBased(ind.function_based)
        index.setBitmap(ind.bitmap)
        index.tablespaceName = ind.tablespace_name
        index.setCreatedAndModifiedTimestamps(ind.created_timestamp, ind.modified_timestamp)
        // Column names are cleared only in fragment mode; otherwise the existing names are kept.
        if (retriever.mode.fragment) {
          index.colNames = emptyList()
        }
        retriever.tablesToReorderDetails.add(table)
      }
    }
  }
}
