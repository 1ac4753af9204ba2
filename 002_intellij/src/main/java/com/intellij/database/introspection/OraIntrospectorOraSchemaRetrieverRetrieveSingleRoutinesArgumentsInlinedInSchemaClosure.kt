/*
 * Rebuilds the arguments of standalone routines in an Oracle schema model in three steps. First it
 * marks the existing arguments of routines in affectedSingleRoutines as pending. Then it recreates
 * arguments from the rows. Finally it removes whatever is still pending. The routines closure
 * fills affectedSingleRoutines, so it has to run first, or else nothing is marked or pruned.
 */
package com.intellij.database.introspection

import com.intellij.database.model.ModelModifier
import com.intellij.database.model.basic.BasicSchema
import com.intellij.database.model.oracle.OraModRoutine
import com.intellij.database.model.oracle.OraModSchema
import com.intellij.database.model.oracle.OraModSingleRoutine

internal class OraIntrospectorOraSchemaRetrieverRetrieveSingleRoutinesArgumentsInlinedInSchemaClosure(private val retriever: OraIntrospector.OraSchemaRetriever,
                                                                                                     private val args: MutableList<OraIntroQueries.OneSingleRoutineArgument>) :
  ModelModifier<BasicSchema> {
  @Override
  override fun perform(model: BasicSchema) {
    val mod = model as OraModSchema
    // arguments that are not re-created below get removed at the end
    for (r in retriever.affectedSingleRoutines) {
      (r as OraModRoutine).getArguments().markChildrenAsSyncPending()
    }
    // The rows are applied between the mark step and the remove step. Reversing that order would
    // delete arguments that were just rebuilt.
    for (a in args) {
      if (a.routine_name == null) continue
      // Using get means arguments of routines that are not in the model are dropped.
      val modRoutine = mod.getRoutines().get(a.routine_name)
      if (modRoutine != null) {
        // The uncast model parameter is passed to makeArgument together with the routine found by
        // name.
        makeArgument(model, modRoutine, a.position, a.arg_name, a.arg_direction, a.data_type_schema_name, a.data_type)
      }
    }
    // The removal runs only after every row has been applied.
    for (r in retriever.affectedSingleRoutines) {
      (r as OraModRoutine).getArguments().removeSyncPendingChildren()
    }
  }
}
