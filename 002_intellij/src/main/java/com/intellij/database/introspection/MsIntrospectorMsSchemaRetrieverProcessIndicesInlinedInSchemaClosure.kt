/*
 * Applies index rows to the tables they name and records each index in the shared indexMap, keyed
 * by object id and position. The map is then read by the step that assigns index column names.
 */
package com.intellij.database.introspection

import com.intellij.database.model.ModelModifier
import com.intellij.database.model.basic.BasicSchema
import com.intellij.database.model.mssql.MsModIndex
import com.intellij.database.model.mssql.MsModSchema

internal class MsIntrospectorMsSchemaRetrieverProcessIndicesInlinedInSchemaClosure(private val inds: List<MsIntroQueries.OneIndex>,
                                                                                   private val indexMap: HashMap<MsMinorIdentity, MsModIndex>) : ModelModifier<BasicSchema> {

  override fun perform(schema: BasicSchema) {
    val msSchema = schema as MsModSchema
    for (ind in inds) {
      // Rows whose object_id matches no table are skipped and are not put in the map.
      val table = msSchema.findLikeTableById(ind.object_id.toLong())
      if (table != null) {
        // Indexes are addressed by position inside the table, not by name.
        val index = table.indices.createOrGetAt(ind.position)
        index.setName(ind.name)
        index.setNameSurrogate(detectSurrogateName(ind.name))
        index.setUnique(ind.is_unique)
        // Only index type 1 is marked clustering; every other type value gives false.
        index.setClustering(ind.type.toInt() == 1)
        indexMap.put(MsMinorIdentity(ind.object_id, ind.position), index)
      }
    }
  }
}
