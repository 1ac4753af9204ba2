/*
 * Rebuilds the indices and keys of a Sybase schema's tables from index rows. Each row creates or
 * reuses a named index on its table, sets its flags from status bits, and decodes its columns
 * through the retriever. When a bit says so, the row also adds a matching key. Both families of
 * every table are marked sync-pending first and finished at the end, all within this one call.
 */
package com.intellij.database.introspection

import com.intellij.database.model.ModelModifier
import com.intellij.database.model.basic.BasicSchema
import com.intellij.database.model.sybase.SybaseModIndex
import com.intellij.database.model.sybase.SybaseModKey
import com.intellij.database.model.sybase.SybaseModSchema
import com.intellij.database.model.sybase.SybaseModTable

class SybaseIntrospectorSybaseSchemaRetrieverRetrieveIndicesAndKeysInlinedInSchemaClosure(private val retriever: SybaseIntrospector.SybaseSchemaRetriever,
                                                                                       private val inds: List<SybaseIntroQueries.OneIndex>) : ModelModifier<BasicSchema> {
  override fun perform(schema: BasicSchema) {
    schema as SybaseModSchema
    var lastTable: SybaseModTable? = null
    // lastTable and lastTableId cache the most recent lookup, so consecutive rows for the same
    // table id skip getByObjectId. A missing table is not cached and is looked up again for each
    // of its rows.
    var lastTableId = Int.MIN_VALUE
    for (t: SybaseModTable in schema.tables) {
      t.indices.markChildrenAsSyncPending()
      t.keys.markChildrenAsSyncPending()
    }

    for (info in inds) {
      val id = info.id
      val name = info.name
      val position = info.position
      if (lastTable == null || lastTableId != id) {
        val found: SybaseModTable = schema.tables.getByObjectId(id.toLong()) ?: continue
        lastTable = found
        lastTableId = id
      }
      val ind: SybaseModIndex = lastTable.indices.createOrGet(name)
      ind.setPosition(position)
      // status bits of the index
      ind.setNameSurrogate((info.bits2.toInt() and 8) != 0)
      ind.setClustering((info.bits1.toInt() and 16) != 0)
      ind.setUnique((info.bits1.toInt() and 2) != 0)
      // keys2 is read only when keys1 is present. When both are present, keys2 is appended after
      // keys1, so 10 and 6 bytes give one 16-byte array.
      if (info.keys1 != null) {
        val keys1 = info.keys1 as ByteArray
        var kk = keys1
        if (info.keys2 != null) {
          val keys2 = info.keys2 as ByteArray
          kk = ByteArray(keys1.size + keys2.size)
          System.arraycopy(keys1, 0, kk, 0, keys1.size)
          System.arraycopy(keys2, 0, kk, keys1.size, keys2.size)
        }
        retriever.peekIndexColumns(ind, kk)
      }
      // The key copies the index's colNames, so peekIndexColumns must run first. The key's
      // underlying index position is what foreign keys match against.
      if ((info.bits2.toInt() and 2) != 0) {
        val k: SybaseModKey = lastTable.keys.createOrGet(name)
        k.setNameSurrogate(ind.isNameSurrogate)
        k.setUnderlyingIndexName(name)
        k.setUnderlyingIndexPosition(position)
        k.setPrimary((info.bits1.toInt() and 2048) != 0)
        k.setColNames(ind.colNames)
      }
    }
    for (t: SybaseModTable in schema.tables) {
      t.indices.finish()
      t.keys.finish()
    }
  }
}
