/*
 * Recreates the procedures inside each procedure group of a Sybase schema from rows of group id
 * and procedure position, marking them sync-pending before and calling finish after.
 */
package com.intellij.database.introspection

import com.intellij.database.model.ModelModifier
import com.intellij.database.model.basic.BasicSchema
import com.intellij.database.model.sybase.SybaseModProcedureGroup
import com.intellij.database.model.sybase.SybaseModSchema

class SybaseIntrospectorSybaseSchemaRetrieverRetrieveProceduresInlinedInSchemaClosure(private val ps: List<SybaseIntroQueries.OneProcedure>) : ModelModifier<BasicSchema> {
  override fun perform(schema: BasicSchema) {
    schema as SybaseModSchema
    for (g: SybaseModProcedureGroup in schema.procedureGroups) {
      g.procedures.markChildrenAsSyncPending()
    }
    for (p in ps) {
      // Rows naming a group that is not in the schema are skipped; positions are created or reused
      // within the group found.
      val g: SybaseModProcedureGroup = schema.procedureGroups.getByObjectId(p.id.toLong()) ?: continue
      g.procedures.createOrGetAt(p.procedure_position)
    }
    for (g: SybaseModProcedureGroup in schema.procedureGroups) {
      g.procedures.finish()
    }
  }
}
