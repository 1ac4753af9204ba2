/*
 * Rebuilds the argument lists of MSSQL routines from argument rows. Arguments of every routine
 * already in the retriever's touched set are flagged sync-pending first. Each row then creates or
 * reuses its argument by name, fills in position, direction and data type, and clears the flag. A
 * final pass removes the arguments that are still pending, so arguments missing from the rows
 * disappear. wasDefaults gathers whether any row had a default value.
 */
package com.intellij.database.introspection

import com.intellij.database.model.DasArgument
import com.intellij.database.model.DataType
import com.intellij.database.model.ModelModifier
import com.intellij.database.model.basic.BasicSchema
import com.intellij.database.model.mssql.MsModArgument
import com.intellij.database.model.mssql.MsModRoutine
import com.intellij.database.model.mssql.MsModSchema
import java.util.concurrent.atomic.AtomicReference

class MsIntrospectorMsSchemaRetrieverRetrieveArgumentsInlinedInSchemaClosure(private val retriever: MsIntrospector.MsSchemaRetriever,
                                                                             private val args: List<MsIntroQueries.OneArguments>,
                                                                             private val wasDefaults: AtomicReference<Boolean?>) : ModelModifier<BasicSchema> {

  override fun perform(schema: BasicSchema) {
    val msSchema: MsModSchema = schema as MsModSchema

    retriever.myTouchedRoutines.forEach { routine ->
      (routine as MsModRoutine).arguments.markChildrenAsSyncPending()
    }

    for (a in args) {
      // Rows whose routine is not in this schema are skipped, so they add nothing to the touched
      // set.
      val r: MsModRoutine? = msSchema.routines.getByObjectId(a.object_id.toLong()) as MsModRoutine?
      if (r == null) continue

      val arg: MsModArgument = r.arguments.createOrGet(a.name) as MsModArgument
      arg.position = a.position

      // cursor-ref parameters are results; an unnamed OUT parameter is the return value
      var d: DasArgument.Direction =
        if (a.is_cursor_ref) DasArgument.Direction.RESULT else if (a.is_output) DasArgument.Direction.OUT else DasArgument.Direction.IN
      // A cursor ref takes precedence over output. An output row named "@x" stays OUT, while an
      // output row with a null or empty name becomes RETURN.
      if (d == DasArgument.Direction.OUT && (a.name == null || a.name.isEmpty())) {
        d = DasArgument.Direction.RETURN
      }
      arg.argumentDirection = d

      val dt: DataType = makeDataType(a.type_name, a.max_length, a.precision, a.scale)
      arg.dataType = dt

      arg.resetSyncPending()

      // This works as a sticky OR: once true, it stays true, and a null start counts as false.
      wasDefaults.set((wasDefaults.get() == true) or a.has_default_value)
      // Routines first reached here join the set, so the removal pass below covers them too.
      retriever.myTouchedRoutines.add(r)
    }

    retriever.myTouchedRoutines.forEach { routine ->
      (routine as MsModRoutine).arguments.removeSyncPendingChildren()
    }
  }

}
