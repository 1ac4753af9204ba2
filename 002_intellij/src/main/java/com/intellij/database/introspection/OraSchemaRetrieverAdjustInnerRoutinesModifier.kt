/*
 * Resets the kind of each inner routine that the schema retriever marked as affected. A routine
 * with a return argument becomes a FUNCTION, and one without becomes a PROCEDURE.
 */
package com.intellij.database.introspection

import com.intellij.database.model.DasRoutine
import com.intellij.database.model.ModelModifier
import com.intellij.database.model.basic.BasicModRoutine
import com.intellij.database.model.basic.BasicSchema
import com.intellij.database.model.oracle.OraModSchema

class OraSchemaRetrieverAdjustInnerRoutinesModifier(private val retriever: OraIntrospector.OraSchemaRetriever) : ModelModifier<BasicSchema> {
  override fun perform(schema: BasicSchema) {
    // The cast only checks that the schema is an OraModSchema. The schema is not used after that.
    schema as OraModSchema
    // adjust kinds of inner routines by presence of a return argument
    for (routine in retriever.affectedInnerRoutines) {
      // Routines that are not BasicModRoutine instances keep their current kind.
      if (routine is BasicModRoutine) {
        routine.routineKind = if (routine.returnArgument == null) DasRoutine.Kind.PROCEDURE else DasRoutine.Kind.FUNCTION
      }
    }
  }
}
