/*
 * Maps an Oracle module to a stream of its inner routines, which fits a flatMap step over modules.
 */
package com.intellij.database.introspection

import com.intellij.database.model.oracle.OraInnerRoutine
import com.intellij.database.model.oracle.OraModule

import java.util.function.Function
import java.util.stream.Stream

internal object OraIntrospectorOraSchemaRetrieverRetrieveInnerRoutinesArgumentsOldAffectedRoutinesClosure : Function<OraModule, Stream<out OraInnerRoutine>> {
  override fun apply(it: OraModule): Stream<out OraInnerRoutine> {
    return it.routines.stream()
  }
}
