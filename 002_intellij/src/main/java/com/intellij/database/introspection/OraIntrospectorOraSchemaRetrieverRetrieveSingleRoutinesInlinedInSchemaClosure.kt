/*
 * Renews standalone routines in an Oracle schema model from rows, setting each routine's kind,
 * flags and timestamps, and then sorts the routine list. Every routine goes into
 * affectedSingleRoutines, which the arguments closure then uses to mark and prune arguments, and
 * into affectedDepObjects.
 */
package com.intellij.database.introspection

import com.intellij.database.model.DasRoutine
import com.intellij.database.model.ModelModifier
import com.intellij.database.model.basic.BasicSchema
import com.intellij.database.model.oracle.OraModSchema
import com.intellij.database.model.oracle.OraModSingleRoutine

internal class OraIntrospectorOraSchemaRetrieverRetrieveSingleRoutinesInlinedInSchemaClosure(private val retriever: OraIntrospector.OraSchemaRetriever,
                                                                                            private val routines: MutableList<OraIntroQueries.OneSingleRoutine>) :
  ModelModifier<BasicSchema> {
  @Override
  override fun perform(schema: BasicSchema) {
    val schema = schema as OraModSchema
    for (r in routines) {
      val routine = schema.getRoutines().renew(r.object_id, r.name)
      // The kind comes from a single character through DasRoutine.Kind.byChar.
      routine.setRoutineKind(DasRoutine.Kind.byChar(r.kind))
      routine.setInvalid(r.is_invalid)
      routine.setDeterministic(r.is_deterministic)
      routine.setCreatedAndModifiedTimestamps(r.created_timestamp, r.modified_timestamp)
      // Only routines recorded here have their stale arguments removed by the arguments closure.
      retriever.affectedSingleRoutines.add(routine)
      retriever.affectedDepObjects.add(routine)
    }
    schema.getRoutines().sort()
  }
}
