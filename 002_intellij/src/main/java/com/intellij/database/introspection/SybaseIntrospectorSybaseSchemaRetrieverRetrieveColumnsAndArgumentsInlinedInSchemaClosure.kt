/*
 * Loads the columns of tables and views, and the arguments of functions and grouped procedures, in
 * a Sybase schema from one list of queried rows. All existing columns and arguments are marked
 * pending and then filled from the rows. After that each collection is finished and each group's
 * procedures are sorted. Routine arguments are passed to the retriever's addRoutineArgument.
 */
package com.intellij.database.introspection

import com.intellij.database.model.ModelModifier
import com.intellij.database.model.basic.BasicModRoutine
import com.intellij.database.model.basic.BasicSchema
import com.intellij.database.model.sybase.SybaseModLikeTable
import com.intellij.database.model.sybase.SybaseModMajorObject
import com.intellij.database.model.sybase.SybaseModProcedureGroup
import com.intellij.database.model.sybase.SybaseModRoutine
import com.intellij.database.model.sybase.SybaseModSchema
import com.intellij.database.model.sybase.SybaseModTableColumn

class SybaseIntrospectorSybaseSchemaRetrieverRetrieveColumnsAndArgumentsInlinedInSchemaClosure (private val retriever: SybaseIntrospector.SybaseSchemaRetriever,
                                                           private val cas: List<SybaseIntroQueries.OneColumnOrArgument>) : ModelModifier<BasicSchema> {
  override fun perform(schema: BasicSchema) {
    schema as SybaseModSchema
    // Procedures sit inside procedure groups, so they are gathered here to be marked and finished
    // together with the functions.
    val routines = ArrayList<SybaseModRoutine>()
    for (g in schema.procedureGroups) {
      routines.addAll(g.procedures)
    }
    for (o in schema.tables + schema.views) {
      o.columns.markChildrenAsSyncPending()
    }
    for (r in schema.functions + routines) {
      r.arguments.markChildrenAsSyncPending()
    }
    // The owner object is cached by id, so only a change of id triggers a new lookup; if the id
    // resolves to nothing the row is skipped, and because o stays null the next row looks up
    // again.
    var o : SybaseModMajorObject? = null
    var id = Int.MIN_VALUE
    for (ca in cas) {
      if (o == null || id != ca.id) {
        o = schema.findObjectById(ca.id)
        id = ca.id
        if (o == null) {
          continue
        }
      }
      val dt = makeDataType(ca.type_name, ca.length, ca.prec, ca.scale, ca.variable)
      if (o is SybaseModLikeTable) {
        val c = o.columns.createOrGet(ca.name)
        c.position = ca.colid
        c.dataType = dt
        // Mask 8 clear in bits1 means NOT NULL, mask 16 in bits2 marks a computed column and mask
        // 128 in bits1 marks identity; e.g. bits1 = 136 gives a nullable identity column.
        c.setNotNull((ca.bits1.toInt() and 8) == 0)
        c.setComputed((ca.bits2.toInt() and 16) != 0)
        if (c is SybaseModTableColumn) {
          c.sequenceIdentity = if ((ca.bits1.toInt() and 128) != 0) ourSybaseIdentity else null
        }
      }
      if (o is BasicModRoutine) {
        retriever.addRoutineArgument(o, ca, dt)
      }
      // For a procedure group, procedure_position selects or creates the member procedure that
      // receives this argument.
      if (o is SybaseModProcedureGroup) {
        val p = o.procedures.createOrGetAt(ca.procedure_position)
        retriever.addRoutineArgument(p, ca, dt)
      }
    }
    for (o in schema.tables + schema.views) {
      o.columns.finish()
    }
    for (r in schema.functions + routines) {
      r.arguments.finish()
    }
    for (g in schema.procedureGroups) {
      g.procedures.sort()
    }
  }
}
