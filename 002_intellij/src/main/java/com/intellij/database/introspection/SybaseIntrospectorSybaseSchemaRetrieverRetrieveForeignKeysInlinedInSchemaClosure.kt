/*
 * Applies foreign-key rows to a Sybase schema. For each row it renews a foreign key on the source
 * table, resolves the referenced table and its key or index, and assigns up to four column
 * positions. A row with more than four columns gets no columns here and only sets the shared wides
 * flag to true; the second closure assigns columns from separate arrays keyed by constraint id.
 * This closure marks every table's foreign keys sync-pending but does not call finish; the third
 * closure does.
 */
package com.intellij.database.introspection

import com.intellij.database.model.ModelModifier
import com.intellij.database.model.basic.BasicSchema
import com.intellij.database.model.sybase.SybaseModForeignKey
import com.intellij.database.model.sybase.SybaseModIndex
import com.intellij.database.model.sybase.SybaseModKey
import com.intellij.database.model.sybase.SybaseModSchema
import com.intellij.database.model.sybase.SybaseModTable
import java.util.concurrent.atomic.AtomicReference

class SybaseIntrospectorSybaseSchemaRetrieverRetrieveForeignKeysInlinedInSchemaClosure(private val fks: List<SybaseIntroQueries.OneForeignKey>,
                                                                                    private val wides: AtomicReference<Boolean?>) : ModelModifier<BasicSchema> {
  override fun perform(schema: BasicSchema) {
    schema as SybaseModSchema
    for (t: SybaseModTable in schema.tables) {
      t.foreignKeys.markChildrenAsSyncPending()
    }

    for (info in fks) {
      // Rows whose source table id is not in this schema are dropped entirely, including their
      // column data and their effect on the wides flag.
      val t: SybaseModTable = schema.tables.getByObjectId(info.source_table_id) ?: continue
      val fk: SybaseModForeignKey = t.foreignKeys.renew(info.source_constraint_id, info.source_constraint_name)
      fk.setNameSurrogate(detectSurrogateName(info.source_constraint_name, info.source_constraint_id))

      // A missing target table leaves the reference fields unset, but columns are still assigned
      // below.
      val rt: SybaseModTable? = schema.tables.getByObjectId(info.target_table_id)
      if (rt != null) {
        fk.setRefTableName(rt.realName)

        var ind: SybaseModKey? = null
        // The first key whose underlying index position equals the row's target index position
        // wins; the indices-and-keys closure stores that position on each key.
        for (k: SybaseModKey in rt.keys) {
          if (k.underlyingIndexPosition == info.target_index_position) {
            ind = k
            break
          }
        }
        if (ind != null) {
          fk.setRefKeyName(ind.realName)
          fk.setRefColNames(ind.colNames)
        }
        else {
          // Without such a key, the index at that natural position supplies the referenced
          // columns, and no key name is set.
          val ind2 = rt.indices.getByNaturalPosition(info.target_index_position) as SybaseModIndex?
          if (ind2 != null) {
            fk.setRefColNames(ind2.colNames)
          }
        }
      }

      val colcount = info.involved_columns_count
      // keys with more than 4 columns are loaded separately
      if (colcount > 4) {
        // wides is only ever set to true here, never back to false or null, so a value set earlier
        // survives a pass with no wide rows.
        wides.set(true)
        continue
      }
      // Example: colcount 2 gives a two-element array holding column_position_1 and
      // column_position_2; colcount 0 gives an empty array, which is still passed on.
      val coll = ShortArray(colcount.toInt())
      if (colcount >= 1) coll[0] = info.column_position_1
      if (colcount >= 2) coll[1] = info.column_position_2
      if (colcount >= 3) coll[2] = info.column_position_3
      if (colcount >= 4) coll[3] = info.column_position_4

      assignForeignKeyColumns(fk, coll)
    }
  }
}
