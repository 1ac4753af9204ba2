/*
 * Creates or refreshes tables, views, table types and routines from object rows, choosing the
 * container by the row's type code. Each object is renewed by object id and name and gets its
 * surrogate-name flag and timestamps. The AtomicReference flags tell the caller which containers
 * changed. Routines get their routine type and kind. Their arguments, like the columns of
 * table-like objects, are flagged sync-pending and added to the retriever's touched sets, so later
 * passes can refill them and prune stale children. Only the containers that were touched are
 * sorted at the end.
 */
package com.intellij.database.introspection

import com.intellij.database.model.DasRoutine
import com.intellij.database.model.ModelModifier
import com.intellij.database.model.basic.BasicSchema
import com.intellij.database.model.mssql.MsModLikeTable
import com.intellij.database.model.mssql.MsModRoutine
import com.intellij.database.model.mssql.MsModSchema
import com.intellij.database.model.mssql.MsModSchemaObject
import java.util.Date
import java.util.concurrent.atomic.AtomicReference

class MsIntrospectorMsSchemaRetrieverRetrieveMajorObjectsInlinedInSchemaClosure(private val retriever: MsIntrospector.MsSchemaRetriever,
                                                                                private val os: List<MsIntroQueries.OneObject>,
                                                                                private val tablesWereTouched: AtomicReference<Boolean?>,
                                                                                private val viewsWereTouched: AtomicReference<Boolean?>,
                                                                                private val tableTypesWereTouched: AtomicReference<Boolean?>) : ModelModifier<BasicSchema> {

  override fun perform(schema: BasicSchema) {
    val msSchema: MsModSchema = schema as MsModSchema

    os.forEach { oneObj ->
      if (oneObj.type == null) return@forEach

      var obj: MsModSchemaObject

      when (oneObj.type) {
        "U", "S", "IT" -> {
          // The type codes "U", "S" and "IT" all go into the tables container.
          obj = msSchema.tables.renew(oneObj.object_id.toLong(), oneObj.name) as MsModSchemaObject
          tablesWereTouched.set(true)
        }
        "V" -> {
          obj = msSchema.views.renew(oneObj.object_id.toLong(), oneObj.name) as MsModSchemaObject
          viewsWereTouched.set(true)
        }
        "TT" -> {
          obj = msSchema.tableTypes.renew(oneObj.object_id.toLong(), oneObj.name) as MsModSchemaObject
          tableTypesWereTouched.set(true)
        }
        else -> {
          // Type codes missing from MS_ROUTINE_TYPES create no object at all.
          if (!MS_ROUTINE_TYPES.keys.contains(oneObj.type)) {
            return@forEach
          }

          val r = msSchema.routines.renew(oneObj.object_id.toLong(), oneObj.name) as MsModRoutine

          val routineType = MS_ROUTINE_TYPES[oneObj.type]
          r.routineType = routineType

          // Functions are checked first. A routine type in MS_FUNCTION_TYPES gives FUNCTION,
          // otherwise one in MS_PROCEDURE_TYPES gives PROCEDURE, and anything else gives NONE.
          val func = MS_FUNCTION_TYPES.values.contains(routineType)
          val proc = MS_PROCEDURE_TYPES.values.contains(routineType)
          r.routineKind = if (func) DasRoutine.Kind.FUNCTION else if (proc) DasRoutine.Kind.PROCEDURE else DasRoutine.Kind.NONE

          obj = r
          // Flagging the arguments lets the argument pass drop any argument that no longer comes
          // back.
          r.arguments.markChildrenAsSyncPending()
          retriever.myTouchedRoutines.add(r)
        }
      }

      val st: Boolean = detectSurrogateName(oneObj.name)
      obj.setNameSurrogate(st)
      obj.setCreatedAndModifiedTimestamps(oneObj.create_date as Date?, oneObj.modify_date as Date?)

      // Table-like objects are recorded and their columns flagged, so a column pass can remove
      // columns that are not re-read.
      if (obj is MsModLikeTable) {
        retriever.myTouchedTables.add(obj)
        obj.columns.markChildrenAsSyncPending()
      }
    }

    // sort containers
    if (tablesWereTouched.get() == true) msSchema.tables.sort()
    if (viewsWereTouched.get() == true) msSchema.views.sort()
    if (tableTypesWereTouched.get() == true) msSchema.tableTypes.sort()
    // Routines are sorted whenever the shared touched set is non-empty.
    if (!retriever.myTouchedRoutines.isEmpty()) msSchema.routines.sort()
  }

}
