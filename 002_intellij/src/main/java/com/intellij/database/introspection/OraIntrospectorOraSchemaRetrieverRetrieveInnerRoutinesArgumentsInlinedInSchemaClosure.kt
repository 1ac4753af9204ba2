/*
 * Rebuilds the arguments of inner routines. Arguments of the previously affected routines are
 * marked sync-pending. Each row with both a package and a routine name is matched to a routine in
 * its module and passed to makeArgument.
 */
package com.intellij.database.introspection

import com.intellij.database.model.ModelModifier
import com.intellij.database.model.basic.BasicSchema
import com.intellij.database.model.oracle.OraModRoutine
import com.intellij.database.model.oracle.OraModSchema

class OraIntrospectorOraSchemaRetrieverRetrieveInnerRoutinesArgumentsInlinedInSchemaClosure(
  private val oldAffectedRoutines: Iterable<OraModRoutine>,
  private val args: List<OraIntroQueries.OneInnerRoutineArgument>,
) : ModelModifier<BasicSchema> {
  override fun perform(schema: BasicSchema) {
    schema as OraModSchema
    for (r in oldAffectedRoutines) {
      r.arguments.markChildrenAsSyncPending()
    }
    for (a in args) {
      if (a.package_name != null && a.routine_name != null) {
        val module = schema.findModuleByName(a.package_name!!)
        val routine = module?.routines?.get(a.routine_name)
        if (routine != null) {
          makeArgument(schema, routine, a.position, a.arg_name, a.arg_direction, a.data_type_schema_name, a.data_type)
        }
      }
    }
    // This must run after the row loop: arguments still marked pending at this point are removed.
    for (r in oldAffectedRoutines) {
      r.arguments.removeSyncPendingChildren()
    }
  }
}
