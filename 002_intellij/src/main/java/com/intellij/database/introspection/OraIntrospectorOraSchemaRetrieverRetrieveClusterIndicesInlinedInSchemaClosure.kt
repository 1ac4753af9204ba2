/*
 * Copies retrieved cluster index rows into clusters already present in an Oracle model schema,
 * setting each index's object id, name, surrogate flag, tablespace and timestamps. Rows whose
 * cluster is absent from the schema are skipped, so clusters must be loaded before this modifier
 * runs.
 */
package com.intellij.database.introspection

import com.intellij.database.introspection.OraIntroQueries.OneClusterIndex
import com.intellij.database.model.ModelModifier
import com.intellij.database.model.basic.BasicSchema
import com.intellij.database.model.oracle.OraModSchema

class OraIntrospectorOraSchemaRetrieverRetrieveClusterIndicesInlinedInSchemaClosure(private val retriever: OraIntrospector.OraSchemaRetriever, private val inds: List<OneClusterIndex>) :
  ModelModifier<BasicSchema> {
  private fun perform(schema: OraModSchema) {
    for (ind in inds) {
      val cl = schema.clusters[ind.cluster_name] ?: continue
      val i = cl.indices.createOrGet()
      i.objectId = ind.index_id
      i.name = ind.index_name
      i.setNameSurrogate(ind.index_name.matches(SURROGATE_NAME_PATTERN))
      i.tablespaceName = ind.tablespace_name
      i.setCreatedAndModifiedTimestamps(ind.created_timestamp, ind.modified_timestamp)
      // In fragment mode the index's column name list is reset to empty.
      if (retriever.mode.fragment) {
        i.colNames = emptyList()
      }
    }
  }

  override fun perform(schema: BasicSchema) {
    return perform(schema as OraModSchema)
  }
}
