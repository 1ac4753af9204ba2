/*
 * Casts an inner routine to OraModRoutine for use as a stream map step; any other implementation
 * throws ClassCastException.
 */
package com.intellij.database.introspection

import com.intellij.database.model.oracle.OraInnerRoutine
import com.intellij.database.model.oracle.OraModRoutine

import java.util.function.Function

internal object OraIntrospectorOraSchemaRetrieverRetrieveInnerRoutinesArgumentsOldAffectedRoutinesClosure2 : Function<OraInnerRoutine, OraModRoutine> {
  override fun apply(it: OraInnerRoutine): OraModRoutine {

    return it as OraModRoutine
  }
}
