/*
 * Refreshes the tables, views, functions and procedure groups of a Sybase schema from name rows,
 * renewing each object by id and name and storing its state number. All four families are marked
 * sync-pending before the rows are applied and finished after them.
 */
package com.intellij.database.introspection

import com.intellij.database.model.ModelModifier
import com.intellij.database.model.basic.BasicSchema
import com.intellij.database.model.families.ModNamingIdentifyingFamily
import com.intellij.database.model.sybase.SybaseModMajorObject
import com.intellij.database.model.sybase.SybaseModSchema

class SybaseIntrospectorSybaseSchemaRetrieverRetrieveMajorNamesInlinedInSchemaClosure(private val retriever: SybaseIntrospector.SybaseSchemaRetriever,
                                                                                   private val ms: List<SybaseIntroQueries.OneMajorName>) : ModelModifier<BasicSchema> {
  override fun perform(schema: BasicSchema) {
    schema as SybaseModSchema

    val tableLike: ModNamingIdentifyingFamily<*> = schema.tables
    val viewLike: ModNamingIdentifyingFamily<*> = schema.views
    val funcLike: ModNamingIdentifyingFamily<*> = schema.functions
    val procLike: ModNamingIdentifyingFamily<*> = schema.procedureGroups

    listOf(tableLike, viewLike, funcLike, procLike).forEach {
      it.markChildrenAsSyncPending()
    }

    for (m: SybaseIntroQueries.OneMajorName in ms) {
      val t: ModNamingIdentifyingFamily<*> =
        when (m.type) {
          'U', 'S' -> tableLike
          'V' -> viewLike
          'F' -> funcLike
          'P' -> procLike
          else -> continue
        }
      // The or keeps wasProcedures true once it is set; this call never clears it.
      retriever.wasProcedures = retriever.wasProcedures or (m.type == 'P')
      val obj: SybaseModMajorObject = t.renew(m.id, m.name) as SybaseModMajorObject
      obj.setStateNumber(m.state_nr)
    }

    listOf(tableLike, viewLike, funcLike, procLike).forEach { it.finish() }
  }
}
