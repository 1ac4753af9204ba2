/*
 * Applies key rows to the tables they name, linking each key to the table index whose position
 * matches index_position. A key copies its column names and real name from that index, and the
 * index takes the key's system-named flag. The keys of each touched table are then sorted.
 */
package com.intellij.database.introspection

import com.intellij.database.model.ModelModifier
import com.intellij.database.model.basic.BasicSchema
import com.intellij.database.model.mssql.MsModIndex
import com.intellij.database.model.mssql.MsModLikeTable
import com.intellij.database.model.mssql.MsModSchema

internal class MsIntrospectorMsSchemaRetrieverProcessKeysInlinedInSchemaClosure(private val ks: List<MsIntroQueries.OneKey>) : ModelModifier<BasicSchema> {

  override fun perform(schema: BasicSchema) {
    val msSchema = schema as MsModSchema
    val tables = HashSet<MsModLikeTable>(ks.size)
    for (k in ks) {
      // Rows whose table_id matches no table in this schema are skipped.
      val table = msSchema.findLikeTableById(k.table_id.toLong())
      if (table != null) {
        val key = table.keys.renew(k.key_id, k.name)
        key.setNameSurrogate(k.is_system_named)
        key.setPrimary(k.is_primary)
        key.setCreatedAndModifiedTimestamps(k.create_date, k.modify_date)
        var index: MsModIndex? = null
        // Linear scan that stops at the first index whose position equals the key's
        // index_position.
        for (ind in table.indices) {
          if (ind.position == k.index_position) {
            index = ind
            break
          }
        }
        if (index != null) {
          key.setUnderlyingIndexName(index.realName)
          // Copies index.colNames as they stand now, so the key only gets columns if they are
          // already set on the index.
          key.setColNames(index.colNames)
          // Replaces the surrogate flag the index got from its own name with the key's
          // is_system_named value.
          index.setNameSurrogate(k.is_system_named)
        }
        else {
          // With no matching index, the key keeps no underlying index name and no columns.
          key.setUnderlyingIndexName(null)
          key.setColNames(emptyList())
        }
        tables.add(table)
      }
    }
    // Sorting runs once for each touched table, after all rows are applied.
    for (table in tables) {
      table.keys.sort()
    }
  }
}
