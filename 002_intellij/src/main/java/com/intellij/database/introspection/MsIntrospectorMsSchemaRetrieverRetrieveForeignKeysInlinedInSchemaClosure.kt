/*
 * Refreshes a schema's foreign keys in three passes. First, each row whose table exists renews its
 * key by constraint id and name, fills in the referenced table and schema data, and records a
 * ForeignKeyInfo under that constraint id. Second, a column query over the retriever's schema id
 * and timestamp appends column-name pairs to the matching infos. Third, each key gets its column
 * lists, and the referenced key is looked up by the referenced columns. If the schema, table or
 * key can't be found, the database is queued for later re-resolving. The column pass must follow
 * the first pass, because it only fills infos that already exist.
 */
package com.intellij.database.introspection

import com.google.common.collect.ImmutableList
import com.intellij.database.model.ModelModifier
import com.intellij.database.model.basic.BasicSchema
import com.intellij.database.model.mssql.MsDatabase
import com.intellij.database.model.mssql.MsKey
import com.intellij.database.model.mssql.MsModForeignKey
import com.intellij.database.model.mssql.MsModSchema
import com.intellij.database.model.mssql.MsModTable
import com.intellij.database.model.mssql.MsSchema
import com.intellij.database.model.mssql.MsTable
import gnu.trove.TLongObjectHashMap
import java.util.HashSet

class MsIntrospectorMsSchemaRetrieverRetrieveForeignKeysInlinedInSchemaClosure(private val retriever: MsIntrospector.MsSchemaRetriever,
                                                                               private val fks: List<MsIntroQueries.OneForeignKey>) : ModelModifier<BasicSchema> {

  override fun perform(schema: BasicSchema) {
    val msSchema: MsModSchema = schema as MsModSchema

    val affectedTables: MutableSet<MsModTable?> = HashSet<MsModTable?>(fks.size)
    val infos: TLongObjectHashMap<ForeignKeyInfo> = TLongObjectHashMap(fks.size)
    for (fk in fks) {
      // Rows for tables not in this schema get no info, so their column rows are dropped later.
      val tb: MsModTable = (msSchema.tables.getByObjectId(fk.table_id)) as MsModTable? ?: continue

      val fkey: MsModForeignKey = tb.foreignKeys.renew(fk.constraint_id, fk.name) as MsModForeignKey
      // The referenced schema is looked up across the whole database, so it may differ from this
      // schema.
      val refSchema = (retriever.database as MsDatabase).schemas.getByObjectId(fk.referenced_schema_id) as MsSchema?

      fkey.setNameSurrogate(fk.is_system_named)
      fkey.refTableId = fk.referenced_object_id
      fkey.refTableName = fk.referenced_object_name
      fkey.refSchemaName = if (refSchema != null) refSchema.realName else null
      fkey.setCreatedAndModifiedTimestamps(fk.create_date, fk.modify_date)

      val fki: ForeignKeyInfo = ForeignKeyInfo(fkey, refSchema)
      fki.domTableId = fk.table_id
      fki.refTableId = fk.referenced_object_id
      infos.put(fk.constraint_id, fki)

      affectedTables.add(tb)
    }

    // This query runs inside the modifier, using the same schema id and fromTimestamp as the
    // retriever.
    val fcs = retriever.transaction
      .query(retriever.introspector.myQueries.retrieveForeignKeyColumns.rewrite(retriever.rewriter))
      .withParams(*arrayOf<Any?>(retriever.schemaId, retriever.fromTimestamp))
      .run() as List<MsIntroQueries.OneForeignKeyColumn>

    fcs.forEach { fc ->
      val fki: ForeignKeyInfo? = infos.get(fc.constraint_id)
      if (fki != null) {
        // Domestic and referenced names are appended together, so index i in both lists describes
        // one column pair, in query row order.
        fki.domColumnNames.add(fc.domestic_column_name)
        fki.refColumnNames.add(fc.reference_column_name)
      }
    }

    // Returning true from the Trove callback keeps the iteration going.
    infos.forEachValue { fki: ForeignKeyInfo? ->
      fki!!
      fki.fkey.colNames = ImmutableList.copyOf(fki.domColumnNames)
      fki.fkey.refColNames = ImmutableList.copyOf(fki.refColumnNames)

      if (fki.refSchema != null) {
        val refTab: MsTable? = fki.refSchema!!.tables?.getByObjectId(fki.refTableId) as MsTable?
        if (refTab != null) {
          val refKey: MsKey? = refTab.findKeyByColumns(fki.refColumnNames)
          fki.fkey.refKeyName = if (refKey != null) refKey.realName else null
          if (refKey == null) {
            // When no key matches the referenced columns, refKeyName is null and the database is
            // queued to be resolved again.
            retriever.introspector.databasesToReResolveForeignKeys.add(retriever.database)
          }
        } else {
          retriever.introspector.databasesToReResolveForeignKeys.add(retriever.database)
        }
      } else {
        retriever.introspector.databasesToReResolveForeignKeys.add(retriever.database)
      }

      true
    }

    // Each container is sorted once per affected table, after all keys are renewed.
    affectedTables.forEach {
      it!!.foreignKeys.sort()
    }
  }

}
