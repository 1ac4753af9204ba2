/*
 * Rebuilds the inner routines of the retriever's affected modules. Their routines are marked
 * sync-pending. Each row is then placed in an object type or package, and its routine is created
 * or reused and recorded in affectedInnerRoutines. Afterwards, routines that are still pending are
 * removed.
 */
package com.intellij.database.introspection

import com.intellij.database.model.ModelModifier
import com.intellij.database.model.basic.BasicSchema
import com.intellij.database.model.oracle.OraModModule
import com.intellij.database.model.oracle.OraModSchema

class OraIntrospectorOraSchemaRetrieverRetrieveInnerRoutinesInlinedInSchemaClosure(
  private val retriever: OraIntrospector.OraSchemaRetriever,
  private val routines: List<OraIntroQueries.OneInnerRoutine>,
) : ModelModifier<BasicSchema> {
  override fun perform(schema: BasicSchema) {
    schema as OraModSchema
    for (module in retriever.affectedModuleSpecs) {
      (module as OraModModule).routines.markChildrenAsSyncPending()
    }
    for (r in routines) {
      var module: OraModModule? = null
      // Kind 'Z' tries the object types first and then the packages; 'T' searches only object
      // types and 'P' only packages. Rows matching no module are skipped.
      if (r.module_kind == 'T' || r.module_kind == 'Z') module = schema.objectTypes[r.module_name]
      if (module == null && (r.module_kind == 'P' || r.module_kind == 'Z')) module = schema.packages[r.module_name]
      if (module == null) continue
      val routine = module.routines.createOrGet(r.routine_name)
      routine.setDeterministic(r.is_deterministic)
      retriever.affectedInnerRoutines.add(routine)
    }
    // Sorting happens only when serverVersion's first element is below 11, so version 10 sorts and
    // version 11 does not.
    val toReorder = retriever.introspector.serverVersion.get(0) < 11
    for (module in retriever.affectedModuleSpecs) {
      val routines = (module as OraModModule).routines
      routines.removeSyncPendingChildren()
      if (toReorder) routines.sort()
    }
  }
}
